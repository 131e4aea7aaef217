/*
 * Shows a card-payment screen with a countdown, the payment details and a bottom sheet to confirm
 * cancelling. The screen closes through onBackClick when the countdown ends, when a cancellation
 * succeeds, or when the root view model reports a top-up result, an error or a payment success.
 * PayScreen reads the remaining time from PayViewModel, splits it into minutes and seconds, and
 * hands these with the payment data to PayScreenItemContent. CancelPaymentDialog holds no state of
 * its own: PayScreen owns the flag that shows it and passes in the view model's cancelling flag.
 * formatAddress shortens long strings for display.
 */
package com.alranix.additional_caltatix.account.pay_for_card.ui.presentation

import android.util.Log
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.components.ButtonPrimaryWhite
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.HSpacer
import com.alranix.ui.compose.components.VSpacer
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import android.view.View
import androidx.compose.ui.platform.LocalView

/**
 * The model parameter defaults to a view model from Koin's root scope, so the countdown state
 * belongs to that scope rather than to this composable.
 */
@Composable
fun PayScreen(
    payModel: RequestPayForCardResponseModel,
    selectedNetwork: String,
    selectedCurrency: String,
    minPay: Int,
    maxPay: Int,
    isPhysicalCard: Boolean = false,
    onBackClick: () -> Unit,
    model: PayViewModel = koinViewModel(scope = GlobalContext.get().scopeRegistry.rootScope),
    mainVm: RootAccountViewModel
) {
    // The host View is needed by HudHelper to show errors and is also passed on to the item
    // content.
    val view = LocalView.current
    Log.d("CaltatixTag", "PayScreen: Инициализирован, идентификатор mainVm: ${System.identityHashCode(mainVm)}")
    val timeLeft by model.timeLeft.collectAsState()
    // timeLeft is treated as milliseconds. With whole-number division, 125000 gives minutes 2 and
    // seconds 5.
    val minutes = timeLeft / 1000 / 60
    val seconds = (timeLeft / 1000) % 60

    var showCancelDialog by remember { mutableStateOf(false) }

    // Обработка событий ViewModel
    LaunchedEffect(model.isPaymentCanceled) {
        // The effect restarts whenever the flag's value differs from the last composition, and
        // only a true value navigates back.
        if (model.isPaymentCanceled) {
            onBackClick() // Возвращаемся назад после успешной отмены
        }
    }

    LaunchedEffect(model.cancelError) {
        // Setting the error to null restarts this effect with a null key, which does nothing. A
        // later error therefore arrives as a new key and is shown again.
        model.cancelError?.let { error ->
            HudHelper.show0xErrorMessage(view, "Ошибка отмены", error)
            model.cancelError = null // Сбрасываем ошибку после показа
        }
    }
    // Keyed on the flag, so the end of the countdown calls onBackClick once.
    LaunchedEffect(model.onTimeFinished) {
        if (model.onTimeFinished) {
            onBackClick()
        }
    }
    // Наблюдаем за состоянием Crossfade для ключа
    var rechargeKey by remember { mutableStateOf(0) }
    // The state's hash becomes the Crossfade key, so each new recharge state gives the Crossfade a
    // new target.
    LaunchedEffect(mainVm.rechargeSSEScreenState.value) {
        rechargeKey = mainVm.rechargeSSEScreenState.value.hashCode()
    }
    // This Crossfade draws nothing visible. Each new key composes fresh content, so the
    // LaunchedEffect(Unit) inside it starts again for that key.
    Crossfade(
        targetState = rechargeKey,
        label = ""
    ) { key ->
        val currentSSEScreenState = mainVm.rechargeSSEScreenState.value
        // A top-up result arriving while this screen is open closes it, once per result.
        if (currentSSEScreenState is TopUpScreenState.Result) {
            LaunchedEffect(Unit) { onBackClick() }
        }
    }
    // Наблюдаем за состоянием Crossfade для ключа
    var errorKey by remember { mutableStateOf(0) }
    // Unlike the recharge and success blocks, this one is keyed on the errorSSEScreenState
    // property itself, not on a .value.
    LaunchedEffect(mainVm.errorSSEScreenState) {
        errorKey = mainVm.errorSSEScreenState.hashCode()
    }
    Crossfade(
        targetState = errorKey,
        label = ""
    ) { key ->
        val currentScreenState = mainVm.errorSSEScreenState
        // Any error state from the main screen closes this one, once per error.
        if (currentScreenState is ErrorScreenState.Error) {
            LaunchedEffect(Unit) { onBackClick() }
        }
    }

    // Наблюдаем за состоянием Crossfade для ключа
    var successKey by remember { mutableStateOf(0) }
    LaunchedEffect(mainVm.paymentSuccessScreenState.value) {
        successKey = mainVm.paymentSuccessScreenState.value.hashCode()
        Log.d("CaltatixTag", "PayScreen: successKey обновлен: $successKey")
    }
    Crossfade(
        targetState = successKey,
        label = ""
    ) { key ->
        val currentScreenState = mainVm.paymentSuccessScreenState.value
        // This logs every time content is composed for a key, including while the Crossfade
        // animates between keys.
        Log.d("CaltatixTag", "PayScreen: Crossfade для paymentSuccessScreenState: $currentScreenState")
        if (currentScreenState is PaymentSuccessScreenState.Result) {
            LaunchedEffect(Unit) { onBackClick() }
        }
    }

    // Keyed on Unit, this starts the countdown once each time PayScreen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.startCountdown()
    }

    // Добавляем LaunchedEffect для слежения за состоянием paymentSuccessScreenState в mainVm
    LaunchedEffect(mainVm.paymentSuccessScreenState.value) {
        // This effect is keyed on the same value as the success Crossfade key above. It logs every
        // change and, for a Result, logs the response message before navigating back.
        Log.d("CaltatixTag", "PayScreen: Обнаружено изменение paymentSuccessScreenState: ${mainVm.paymentSuccessScreenState.value}")
        // Проверяем, если состояние стало Result, вызываем onBackClick
        val currentScreenState = mainVm.paymentSuccessScreenState.value
        if (currentScreenState is PaymentSuccessScreenState.Result) {
            Log.d("CaltatixTag", "PayScreen: Получено состояние Result с сообщением: ${currentScreenState.response.message}")
            onBackClick() // Возвращаемся назад при получении Result
        }
    }


        // The clickable modifier has an empty handler and no ripple, so taps on the background are
        // consumed without any visible effect.
        Image(
            painter = painterResource(R.drawable.app_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null, // Без эффекта ripple
                    onClick = {

                    }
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
            // Top Bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Tapping Cancel only opens the confirmation sheet; no cancel request is made
                // until the user confirms there.
                Text(
                    stringResource(R.string.Button_Cancel),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .clickable { showCancelDialog = true },
                    color = Color.White,
                    fontSize = 16.sp
                )
                VSpacer(10.dp)
                Text(
                    text = stringResource(R.string.Pay_For_Card),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

            }
            // A single-item LazyColumn lets the whole details block scroll when it is taller than
            // the space left under the top bar.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                item {
                    // A new PayScreenItemContent is built on each recomposition from the current
                    // values, and Content() is called in its scope. The minutes and seconds passed
                    // here are what keep the countdown display current.
                    with(PayScreenItemContent(
                        selectedNetwork,
                        selectedCurrency,
                        payModel,
                        minutes,
                        seconds,
                        isPhysicalCard,
                        minPay,
                        maxPay,
                        view
                    )) { Content() }
                }
            }

        }
        // Диалог отмены
        if (showCancelDialog) {
            // Confirming calls cancelPayment with an empty first argument and a callback that
            // navigates back. Closing the sheet only clears showCancelDialog.
            CancelPaymentDialog(
                onBackPressed = { showCancelDialog = false },
                onConfirm = { model.cancelPayment("") { onBackClick() } },
                isCancelling = model.isCancelling
            )
        }
}

/**
 * Inputs of up to 12 characters are returned unchanged. Longer ones keep the first 6 and last 6
 * characters around "...", so a 14-character "ABCDEFGHIJKLMN" becomes "ABCDEF...IJKLMN". The
 * length check also keeps substring(0, 6) inside the string's bounds.
 */
internal fun formatAddress(input: String): String {
    return if (input.length <= 12) {
        input
    } else {
        // At exactly 13 characters, only the seventh character is hidden, and the result (15
        // characters) is longer than the input.
        val start = input.substring(0, 6) // первая часть
        val end = input.takeLast(6) // последняя часть
        "$start...$end" // объединение с многоточием
    }
}
/**
 * The sheet's dismiss request, the close icon and the Cancel button all call onBackPressed; only
 * the yellow button calls onConfirm. Both buttons receive the negation of isCancelling as their
 * last argument, while dismissing and the close icon are not tied to that flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancelPaymentDialog(
    onBackPressed: () -> Unit,
    onConfirm: () -> Unit,
    isCancelling: Boolean,
) {
    ModalBottomSheet(
        onDismissRequest = { onBackPressed() },
        modifier = Modifier.fillMaxWidth(),
        containerColor = colorResource(R.color.grey_dialog_color),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)) {
                IconButton(
                    onClick = { onBackPressed() }, modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(30.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = stringResource(R.string.Button_Close),
                        tint = colorResource(R.color.grey_5),
                    )
                }
            }
            Text(
                text = stringResource(R.string.DepositDismiss_Title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 16.dp),
                color = colorResource(R.color.white),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // The 120dp horizontal padding on each side turns the full-width divider into a short
            // line under the title.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 120.dp)
                    .background(
                        colorResource(R.color.grey_3)
                            .copy(alpha = 0.15f)
                    )
                    .fillMaxWidth()
                    .height(1.dp)
            )
            Text(
                text = stringResource(R.string.DepositDismiss_Subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 24.dp),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // Each button has weight 1f, so the two split the row equally around the 10dp spacer.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp,)
                , horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                ButtonPrimaryWhite(
                    Modifier.weight(1f),
                    stringResource(R.string.Button_Cancel),
                    { onBackPressed() },
                    !isCancelling
                )
                HSpacer(10.dp)
                ButtonPrimaryYellow(
                    Modifier.weight(1f),
                    stringResource(R.string.Confirm),
                    { onConfirm() },
                    !isCancelling
                )
            }
            // This leaves empty space below the buttons at the bottom of the sheet.
            VSpacer(60.dp)
        }
    }
}
