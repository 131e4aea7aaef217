/*
 * Shows a crypto deposit screen with a QR code and the shortened address taken from payModel, a
 * countdown from PayViewModel, and buttons to copy or share the address. The screen leaves through
 * onBackClick on several signals: PayViewModel reports a cancelled payment or a finished
 * countdown, or RootAccountViewModel's recharge, error or payment-success state reaches its Result
 * or Error case. The countdown starts once, when the screen first enters composition. The Cancel
 * text opens CancelPaymentDialog, and only its confirm button calls vm.cancelPayment, whose
 * callback also calls onBackClick.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.pay_for_card.ui.view_model.PayViewModel
import com.alranix.additional_caltatix.account.setup_pay_for_card.data.model.RequestPayForCardResponseModel
import com.alranix.additional_caltatix.root.main.ui.model.ErrorScreenState
import com.alranix.additional_caltatix.root.main.ui.model.PaymentSuccessScreenState
import com.alranix.additional_caltatix.root.main.ui.model.TopUpScreenState
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.model.RechargeSettings
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.components.ButtonPrimaryWhite
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.HSpacer
import com.alranix.ui.compose.components.VSpacer
import org.koin.androidx.compose.koinViewModel

@Composable
fun TopUpScreen(
    payModel: RequestPayForCardResponseModel,
    selectedNetwork: String,
    selectedCurrency: String,
    minPay: Int,
    maxPay: Int,
    onBackClick: () -> Unit,
    onRechargeSuccess: () -> Unit,
    rechargeSettings: RechargeSettings,
    vm: PayViewModel = koinViewModel(),
    mainVm: RootAccountViewModel
) {
    val view = LocalView.current
    
    Log.d("CaltatixTag", "TopUpScreen.payModel: ${payModel}")
    Log.d("CaltatixTag", "TopUpScreen.payModel: ${minPay} ${maxPay} ${selectedNetwork} ${selectedCurrency}")

    val timeLeftState = vm.timeLeft.collectAsState()
    val timeLeft = timeLeftState.value
    val minutes = timeLeft / (1000 * 60)
    val seconds = (timeLeft / 1000) % 60

    // Plain remember keeps the dialog flag across recompositions, but not across a configuration
    // change, because it is not saved state.
    val showCancelDialog = remember { mutableStateOf(false) }

    // Keyed on the flag, so the check runs again whenever a recomposition reads a new value. The
    // screen leaves only when the flag is true.
    LaunchedEffect(vm.isPaymentCanceled) {
        if (vm.isPaymentCanceled) {
            onBackClick()
        }
    }
    // The error is shown once and then set back to null. That changes the key and reruns the
    // effect, which does nothing for null, and it lets the same message show again if the cancel
    // fails later with identical text.
    LaunchedEffect(vm.cancelError) {
        vm.cancelError?.let { error ->
            HudHelper.show0xErrorMessage(view, "Ошибка отмены", error)
            vm.cancelError = null
        }
    }
    // The Unit key runs this block once per entry into composition, not on each recomposition, so
    // the countdown is not restarted by ticks of timeLeft.
    LaunchedEffect(Unit) {
        Log.d("CaltatixTag", "TopUpScreen: Инициализирован, идентификатор mainVm: ${System.identityHashCode(mainVm)}")
        Log.d("CaltatixTag", "TopUpScreen: Текущее состояние rechargeSSEScreenState: ${mainVm.rechargeSSEScreenState}")
        vm.startCountdown()
    }

    // Logs each change of the recharge state and has no other effect.
    LaunchedEffect(mainVm.rechargeSSEScreenState.value) {
        Log.d("CaltatixTag", "TopUpScreen: Состояние rechargeSSEScreenState изменилось: ${mainVm.rechargeSSEScreenState}")
    }

    LaunchedEffect(mainVm.paymentSuccessScreenState.value) {
        Log.d("CaltatixTag", "TopUpScreen: Обнаружено изменение paymentSuccessScreenState: ${mainVm.paymentSuccessScreenState.value}")
        // Both this effect and the Crossfade further down react to a Result here. The value is
        // read again for the message, which is why it is cast explicitly.
        if (mainVm.paymentSuccessScreenState.value is PaymentSuccessScreenState.Result) {
            Log.d("CaltatixTag", "TopUpScreen: Получено состояние Result с сообщением: ${(mainVm.paymentSuccessScreenState.value as PaymentSuccessScreenState.Result).response.message}")
            // Вызываем onBackClick напрямую из LaunchedEffect
            onBackClick()
        }
    }

    // Keyed on the flag, so the end of the countdown calls onBackClick once.
    LaunchedEffect(vm.onTimeFinished) {
        if (vm.onTimeFinished) {
            Log.d("CaltatixTag", "TopUpScreen: Таймер закончился, вызываем onBackClick")
            onBackClick()
        }
    }

    // The hash of the current recharge state is used as the Crossfade target, so a state with a
    // different hash starts a new Crossfade child. A state with an equal hash does not.
    val rechargeKey = remember { mutableStateOf(0) }
    LaunchedEffect(mainVm.rechargeSSEScreenState.value) {
        rechargeKey.value = mainVm.rechargeSSEScreenState.value.hashCode()
    }

    // This Crossfade draws nothing. It only hosts the effect below. The branch reads the live
    // state rather than the key passed to the lambda.
    Crossfade(
        targetState = rechargeKey.value,
        label = ""
    ) { key ->
        when (mainVm.rechargeSSEScreenState.value) {
            is TopUpScreenState.Result -> {
                // Unit-keyed inside the child, so onBackClick runs once for each Crossfade child
                // that composes while the state is Result.
                LaunchedEffect(Unit) { onBackClick() }
            }
            else -> {}
        }
    }

    val errorKey = remember { mutableStateOf(0) }
    // Unlike the other two states, errorSSEScreenState is read directly here and below, without
    // .value, both as the key and in the branch.
    LaunchedEffect(mainVm.errorSSEScreenState) {
        errorKey.value = mainVm.errorSSEScreenState.hashCode()
    }

    Crossfade(
        targetState = errorKey.value,
        label = ""
    ) { key ->
        when (mainVm.errorSSEScreenState) {
            is ErrorScreenState.Error -> {
                // Handle error state
                LaunchedEffect(Unit) { onBackClick() }
            }
            else -> {}
        }
    }

    // Follows the same hash-to-Crossfade pattern as rechargeKey, applied to
    // paymentSuccessScreenState.
    val successKey = remember { mutableStateOf(0) }
    LaunchedEffect(mainVm.paymentSuccessScreenState.value) {
        successKey.value = mainVm.paymentSuccessScreenState.value.hashCode()
        Log.d("CaltatixTag", "TopUpScreen: successKey обновлен: ${successKey.value}")
    }

    Crossfade(
        targetState = successKey.value,
        label = ""
    ) { key ->
        Log.d("CaltatixTag", "TopUpScreen: Crossfade для paymentSuccessScreenState: ${mainVm.paymentSuccessScreenState.value}")
        when (mainVm.paymentSuccessScreenState.value) {
            is PaymentSuccessScreenState.Result -> {
                Log.d("CaltatixTag", "TopUpScreen: В Crossfade обнаружено состояние Result")
                LaunchedEffect(Unit) { onBackClick() }
            }
            else -> {}
        }
    }

    // The full-screen background is clickable with a no-op handler and no indication. Taps on
    // empty areas are consumed silently instead of falling through.
    Image(
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {}
            ),
        contentScale = ContentScale.Crop
    )

    Column(
        modifier = Modifier
            .padding(20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Tapping Cancel only opens the confirmation sheet. Nothing is cancelled until the
            // user confirms there.
            Text(
                text = stringResource(R.string.Button_Cancel),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickable(onClick = {
                        showCancelDialog.value = true
                    }),
                color = Color.White,
                fontSize = 16.sp
            )
            VSpacer(10.dp)
            Text(
                text = stringResource(R.string.Deposit),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // A single item holds the whole page, so all the content scrolls as one block.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    VSpacer(20.dp)
                    Text(
                        text = stringResource(R.string.Text_Wallet_ScanCodeToPay),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.fillMaxWidth()
                    )
                    VSpacer(16.dp)
                    Text(
                        text = String.format("%d:%02d", minutes, seconds),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.fillMaxWidth()
                    )
                    VSpacer(32.dp)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(
                                text = stringResource(R.string.Text_Wallet_SupportedNetworks),
                                fontSize = 14.sp,
                                color = colorResource(R.color.white)
                            )
                            VSpacer(4.dp)
                            Text(
                                text = rechargeSettings.getCurrencyCode(payModel.network),
                                fontSize = 16.sp,
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(R.string.Crypto),
                                fontSize = 14.sp,
                                color = colorResource(R.color.white)
                            )
                            VSpacer(4.dp)
                            Text(
                                text = payModel.network,
                                fontSize = 16.sp,
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.End
                        ) {
                            Text(
                                text = stringResource(R.string.Text_Wallet_SupportedMin),
                                fontSize = 14.sp,
                                color = colorResource(R.color.white)
                            )
                            VSpacer(4.dp)
                            // minPay is shown as a plain integer with no unit or formatting.
                            Text(
                                text = "$minPay",
                                fontSize = 16.sp,
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                    VSpacer(32.dp)
                    // The 220dp box minus 16dp of padding on each side leaves 188dp square for the
                    // QR image.
                    Box(
                        modifier = Modifier
                            .size(220.dp)
                            .align(Alignment.CenterHorizontally)
                            .background(Color.White)
                            .padding(16.dp)
                    ) {
                        // The QR bitmap is generated from payModel.address during composition. The
                        // white box and its 16dp padding keep a light margin around the code.
                        Image(
                            bitmap = payModel.address.generateQrCode().asImageBitmap(),
                            contentDescription = stringResource(R.string.Text_QR_Code),
                            modifier = Modifier.fillMaxSize()
                        )
                    }

                    VSpacer(32.dp)
                    // Only the display is shortened through formatAddress. The copy and share
                    // handlers below use payModel.address in full.
                    Text(
                        text = formatAddress(payModel.address),
                        fontSize = 16.sp,
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    VSpacer(8.dp)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Copies the full address with an empty clip label, then shows a toast as
                        // the only confirmation.
                        Text(
                            text = stringResource(R.string.Wallet_Address_Copy),
                            color = colorResource(R.color.main_orange),
                            fontSize = 16.sp,
                            modifier = Modifier.clickable(onClick = {
                                val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("",  payModel.address)
                                clipboard.setPrimaryClip(clip)
                                Log.d("CaltatixTag", "Copied ${payModel.address}")
                                HudHelper.show0xToast(view, view.context.getString(R.string.Wallet_Address_Copied))
                            }),
                        )
                        HSpacer(16.dp)
                        // Share also places the address on the clipboard before opening the system
                        // chooser.
                        Text(
                            text = stringResource(R.string.Send_Tab_Send_Share),
                            color = colorResource(R.color.main_orange),
                            fontSize = 16.sp,
                            modifier = Modifier.clickable(onClick = {
                                val clipboardManager = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clipData = ClipData.newPlainText(
                                    /* label = */ "Mnemonic",
                                    /* text = */ payModel.address)

                                clipboardManager.setPrimaryClip(clipData)

                                val intent = Intent(Intent.ACTION_SEND).apply {
                                    // text/plain with EXTRA_TEXT lets any app that accepts plain
                                    // text receive the address. The null chooser title leaves the
                                    // title to the system.
                                    type = "text/plain"
                                    putExtra(Intent.EXTRA_TEXT, payModel.address)
                                }
                                view.context.startActivity(Intent.createChooser(intent, null))
                            }),
                        )
                    }
                    VSpacer(16.dp)
                    Text(
                        text = stringResource(R.string.Text_Wallet_DepositExpiryWarning),
                        fontSize = 14.sp,
                        color = colorResource(R.color.grey_5),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    // The sheet is composed only while the flag is true. Dismissing it clears the flag, while
    // confirming leaves it set until onBackClick navigates away.
    if (showCancelDialog.value) {
        CancelPaymentDialog(
            onBackPressed = {
                showCancelDialog.value = false
            },
            onConfirm = {
                vm.cancelPayment(
                    ""
                ) {
                    // Runs as the completion callback that cancelPayment receives, so the screen
                    // leaves only after cancelPayment invokes it.
                    onBackClick()
                }
            },
            isCancelling = vm.isCancelling
        )
    }
}

/**
 * Shortens long addresses for display only. Copy and share always use the full address.
 * Input of 12 characters or fewer, including an empty string, is returned unchanged.
 */
internal fun formatAddress(input: String): String {
    // Longer input keeps its first six and last six characters. For example, the 13 characters
    // "ABCDEFGHIJKLM" become the 15 characters "ABCDEF...HIJKLM".
    if (input.length <= 12) return input
    return input.substring(0, 6) + "..." + input.takeLast(6)
}

/**
 * Bottom sheet that asks the user to confirm cancelling the deposit. It holds no state of its own:
 * visibility belongs to the caller, and isCancelling only enables or disables the two buttons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancelPaymentDialog(
    onBackPressed: () -> Unit,
    onConfirm: () -> Unit,
    isCancelling: Boolean
) {
    // A swipe down or a tap outside the sheet goes through onBackPressed, the same path as the
    // Cancel button and the top-end button. dragHandle = null removes the default handle.
    ModalBottomSheet(
        onDismissRequest = { onBackPressed() },
        modifier = Modifier.fillMaxWidth(),
        containerColor = colorResource(R.color.grey_dialog_color),
        dragHandle = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The IconButton has empty content, so it draws no icon and acts as a 30dp tap
                // target in the top-end corner that closes the sheet.
                IconButton(
                    onClick = { onBackPressed() },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(30.dp)
                ) {
                }

            }

            Text(
                text = stringResource(R.string.DepositDismiss_Title),
                color = colorResource(R.color.white),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 16.dp),
                textAlign = TextAlign.Center
            )

            // With 120dp of padding on each side, the divider is a short rule under the title, and
            // its width shrinks as the screen narrows.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 120.dp)
                    .background(
                        color = colorResource(R.color.grey_3).copy(alpha = 0.15f)
                    )
                    .fillMaxWidth()
                    .height(1.dp)
            )

            Text(
                text = stringResource(R.string.DepositDismiss_Subtitle),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 24.dp)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // While isCancelling is true both buttons are disabled, so a second confirm cannot
                // start another cancel. Dismissing the sheet by swipe or outside tap still calls
                // onBackPressed.
                ButtonPrimaryWhite(
                    Modifier.weight(1f),
                    stringResource(R.string.Button_Cancel),
                    onClick = { onBackPressed() },
                    enabled = !isCancelling
                )
                HSpacer(10.dp)
                ButtonPrimaryYellow(
                    Modifier.weight(1f),
                    stringResource(R.string.Confirm),
                    onClick = { onConfirm() },
                    enabled = !isCancelling
                )
            }
            // Leaves 60dp of empty space below the buttons at the bottom of the sheet.
            VSpacer(60.dp)
        }
    }
}
