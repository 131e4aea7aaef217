/*
 * Shows a card's transaction list and, on top of it, the details of one chosen transaction, built
 * with Jetpack Compose. CardTransactionsScreen asks CardTransactionsViewModel for the card's
 * transactions once. It mirrors the view model's list state into local loading and list state, and
 * calls stopSSE when it leaves composition. Tapping a list item stores it in displayingItem, which
 * adds EnhancedTransactionDetailsScreen as an overlay. That screen requests details by id from the
 * same view model and, on success, renders TransactionDetailsContent with a purchase or a recharge
 * layout. Copyable rows pass their value to copyToClipboard. TransactionDetailsScreen instead
 * draws its fields straight from an SSECardTransaction, without the view model.
 */
package com.alranix.additional_caltatix.account.transactions.ui.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.transactions.domain.model.PurchaseTransactionDetail
import com.alranix.additional_caltatix.account.transactions.domain.model.RechargeTransactionDetail
import com.alranix.additional_caltatix.account.transactions.domain.model.TransactionDetail
import com.alranix.additional_caltatix.account.transactions.ui.model.TransactionDetailScreenState
import com.alranix.additional_caltatix.account.transactions.ui.model.TransactionsScreenState
import com.alranix.additional_caltatix.account.transactions.ui.view_model.CardTransactionsViewModel
import com.alranix.additional_caltatix.root.tokens.model.Card
import com.alranix.additional_caltatix.root.tokens.model.SSECardTransaction
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.VSpacer
import org.koin.androidx.compose.koinViewModel

/**
 * Lists the card's transactions and overlays the details screen for whichever item is tapped;
 * onBackClick is only passed on to the back button.
 */
@Composable
fun CardTransactionsScreen(
    card: Card,
    onBackClick: () -> Unit,
    vm: CardTransactionsViewModel = koinViewModel()
) {

    val context = LocalContext.current
    // Non-null while a details overlay is shown; the overlay's back button resets it to null,
    // which removes the overlay.
    var displayingItem by remember { mutableStateOf<SSECardTransaction?>(null) }
    // Written only by the state branches inside the Crossfade below, and read to decide whether
    // the spinner overlay is shown.
    var isLoading by remember { mutableStateOf(false) }
    // Only a Success state assigns this, so after Loading, Error or NotFound the last loaded list
    // stays on screen.
    var transactionsList by remember { mutableStateOf<List<SSECardTransaction>>(emptyList()) }


    // Keyed on Unit, so the request runs once when the screen enters composition and not on every
    // recomposition; 1 and 50 are passed as fixed arguments.
    LaunchedEffect(Unit){
        vm.getCardTransactions(card, 1, 50)
    }
    // Runs when this screen leaves composition, so the view model's SSE handling is stopped
    // whenever the screen is removed.
    DisposableEffect(Unit){
        onDispose {
            vm.stopSSE()
        }
    }
    // The no-op clickable with no indication takes taps on empty background without a ripple, so
    // they do not reach anything drawn beneath this screen.
    Image(
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
            },
        contentScale = ContentScale.Crop
    )
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The two equal weighted spacers centre the title in the free width; the fixed 24dp spacer
        // sits opposite the back button.
        Row(verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start ) {
            ButtonBack(onClick = onBackClick)
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.Transactions_All),

                color = Color.White,
                fontSize = 18.sp,
            )
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.size(24.dp))
        }

        Spacer(Modifier.height(12.dp))

        // The callback logs the picked item and stores it, which triggers the details overlay at
        // the end of this function.
        GroupedList(
            transactionsList,
            { item ->
                Log.d("TransactionDetailsDebug", "Выбрана транзакция: ${item.id}, тип: ${item.type}")
                displayingItem = item
            }
        )
    }

    // The view is needed by HudHelper to show the error message.
    val view = LocalView.current

    // This Crossfade draws nothing of its own; each branch only sets isLoading, fills the list or
    // shows a message. Crossfade composes content per target state value, so each
    // LaunchedEffect(Unit) below runs once per new state value, not on every recomposition.
    Crossfade(targetState = vm.cardTransactionsScreenState, label = "") { state ->
        when (state) {
            is TransactionsScreenState.Error -> {
                // Clears the spinner and shows the error message once for this state value; the
                // list keeps its previous items.
                isLoading = false
                LaunchedEffect(key1 = Unit) {
                    HudHelper.showErrorMessage(view, state.message)
                }
            }

            is TransactionsScreenState.Loading -> {
                // Shows the spinner overlay; it stays until an Error, Success or NotFound state
                // clears it, while Null leaves the flag unchanged.
                isLoading = true
            }

            is TransactionsScreenState.Success -> {
                // Clears the spinner. The list is replaced inside an effect, so the change takes
                // effect after this composition rather than during it.
                isLoading = false
                LaunchedEffect(key1 = Unit) {
                    transactionsList = state.data
                }
            }

            // Null changes nothing, so the flag and the list keep whatever values they had before.
            TransactionsScreenState.Null -> Unit
            is TransactionsScreenState.NotFound -> {
                // NotFound clears the spinner and shows a short toast once; earlier list items are
                // not cleared.
                isLoading = false
                LaunchedEffect(key1 = Unit) {
                    Toast.makeText(context, "No results", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }
    // Emitted after the list, so when the parent stacks its children the spinner covers the list
    // while loading.
    if (isLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(start = 24.dp, end = 16.dp)
                    .size(48.dp),
                color = ComposeAppTheme.colors.grey,
                strokeWidth = 4.dp
            )
        }
    }
    // Emitted last, so it draws over the list and the spinner. It uses the stored item's id and
    // the card's id to load details from the view model.
    displayingItem?.let{ transaction ->
        Log.d("TransactionDetailsDebug", "Показываю экран деталей для транзакции: ${transaction.id}")

        EnhancedTransactionDetailsScreen(
            vm = vm,
            transactionId = transaction.id,
            cardId = card.id,
            onBackClick = { displayingItem = null },
            card = card
        )
    }
}
/**
 * Requests one transaction's details from the shared view model and shows a spinner, an error text
 * or TransactionDetailsContent, depending on transactionDetailState; card is passed through for
 * its pay system label.
 */
@Composable
fun EnhancedTransactionDetailsScreen(
    vm: CardTransactionsViewModel,
    transactionId: Int,
    cardId: Int,
    onBackClick: () -> Unit,
    card: Card
) {
    // Logs on every recomposition, not only the first one.
    Log.d("TransactionDetailsDebug", "EnhancedTransactionDetailsScreen вызван: id=$transactionId, cardId=$cardId")
    val context = LocalContext.current
    val view = LocalView.current

    // Запрашиваем детали транзакции при первой композиции
    LaunchedEffect(key1 = Unit) {
        Log.d("TransactionDetailsDebug", "Запрашиваю детали транзакции: id=$transactionId, cardId=$cardId")
        // Catches only exceptions thrown by the call itself and logs them; the screen then shows
        // whatever transactionDetailState the view model holds.
        try {
            vm.getTransactionDetails(transactionId, cardId)
        } catch (e: Exception) {
            Log.e("TransactionDetailsDebug", "Ошибка при запросе деталей транзакции: ${e.message}", e)
        }
    }

    // Отслеживаем изменение состояния деталей транзакции
    LaunchedEffect(key1 = vm.transactionDetailState) {
        // Keyed on the state value, so this restarts and logs each time transactionDetailState
        // changes; it has no effect on the UI.
        when (val state = vm.transactionDetailState) {
            is TransactionDetailScreenState.Success -> {
                Log.d("TransactionDetailsDebug", "TransactionDetailScreenState.Success: ${state.data}")
            }
            is TransactionDetailScreenState.Error -> {
                Log.d("TransactionDetailsDebug", "TransactionDetailScreenState.Error: ${state.message}")
            }
            is TransactionDetailScreenState.Loading -> {
                Log.d("TransactionDetailsDebug", "TransactionDetailScreenState.Loading")
            }
            TransactionDetailScreenState.Null -> {
                Log.d("TransactionDetailsDebug", "TransactionDetailScreenState.Null")
            }
        }
    }

    // Фоновое изображение
    Image(
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) { },
        contentScale = ContentScale.Crop
    )

    // Same header layout as the list screen, with the details title; the body below switches on
    // the view model's detail state.
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Верхняя панель с кнопкой назад
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            ButtonBack(onClick = onBackClick)
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.Transaction_details),
                color = Color.White,
                fontSize = 18.sp,
            )
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.size(24.dp))
        }

        // Основное содержимое в зависимости от состояния
        Crossfade(targetState = vm.transactionDetailState, label = "") { state ->
            when (state) {
                is TransactionDetailScreenState.Loading -> {
                    // Loading shows a centred 48dp spinner filling the body.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(start = 24.dp, end = 16.dp)
                                .size(48.dp),
                            color = ComposeAppTheme.colors.grey,
                            strokeWidth = 4.dp
                        )
                    }
                }
                is TransactionDetailScreenState.Error -> {
                    // The HUD message runs once per Error value. The inline text stays visible for
                    // as long as the error state lasts.
                    LaunchedEffect(key1 = Unit) {
                        HudHelper.showErrorMessage(view, state.message)
                    }
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = state.message,
                            color = Color.White,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                is TransactionDetailScreenState.Success -> {
                    // The Context is handed down for clipboard access by the copy buttons.
                    TransactionDetailsContent(
                        transactionDetail = state.data,
                        context = context,
                        card = card
                    )
                }
                // Null renders an empty body, so only the background and the header are visible.
                TransactionDetailScreenState.Null -> Unit
            }
        }
    }
}
/**
 * Renders the icon, the amount block and the key/value table for a loaded TransactionDetail, with
 * separate layouts for the purchase and recharge subtypes.
 */
@Composable
fun TransactionDetailsContent(
    transactionDetail: TransactionDetail,
    context: Context,
    card: Card
) {
    // Holds the last copied text. Each copy click sets it and passes it to copyToClipboard right
    // away.
    var valueToCopy by remember { mutableStateOf("") }
    val view = LocalView.current
    // Определяем иконку в зависимости от статуса и типа транзакции
    val iconResId = when {
        // The failure check comes first, so it wins over the subtype. A RechargeTransactionDetail
        // with status "declined" gets the error icon, not the receive icon, because equals ignores
        // case.
        transactionDetail.authType.equals("FAILED", ignoreCase = true) ||
                transactionDetail.status.equals("DECLINED", ignoreCase = true) -> R.drawable.tx_detail_error
        // Anything neither failed nor a recharge, including every purchase, falls through to the
        // send icon.
        transactionDetail is RechargeTransactionDetail -> R.drawable.ic_recieve
        else -> R.drawable.ic_send
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Верхняя часть с иконкой и суммой
        VSpacer(45.dp)
        // Padding is applied before clip and background, so the blue circle covers the inner 52dp
        // of the 60dp box. A 360dp corner radius is more than half of 52dp, so the shape is a full
        // circle.
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = "",
            modifier = Modifier
                .size(60.dp)
                .padding(4.dp)
                .clip(RoundedCornerShape(360.dp))
                .align(Alignment.CenterHorizontally)
                .background(colorResource(R.color.main_app_blue))
        )
        VSpacer(16.dp)

        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the two subtypes below draw an amount; any other TransactionDetail leaves this
            // block empty.
            when (transactionDetail) {
                is PurchaseTransactionDetail -> {
                    // Локальная сумма
                    Row(verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start) {
                        // Local currency code and amount are shown in bold, side by side in one
                        // bottom-aligned row.
                        Text(
                            text = transactionDetail.localCurrency,
                            modifier = Modifier.padding(end = 8.dp),
                            color = colorResource(R.color.white),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = transactionDetail.localCurrencyAmount.toString(),
                            color = colorResource(R.color.white),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    VSpacer(8.dp )
                    Row(verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start ) {
                        // The transaction-currency fields may be null and then show as empty text,
                        // leaving a blank grey row.
                        Text(
                            text = transactionDetail.transCurrency?:"",
                            modifier = Modifier.padding(end = 8.dp),
                            color = colorResource(R.color.grey_3),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Normal
                        )
                        Text(
                            text = transactionDetail.transCurrencyAmount?:"",
                            color = colorResource(R.color.grey_3),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                }
                is RechargeTransactionDetail -> {
                    // Сумма пополнения
                    Row(verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start ) {
                        // Recharges always use the literal "USD" label in front of depositAmount.
                        Text(
                            text = "USD",
                            modifier = Modifier.padding(end = 8.dp),
                            color = colorResource(R.color.white),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = transactionDetail.depositAmount.toString(),
                            color = colorResource(R.color.white),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                }
            }
        }

        VSpacer(48.dp)

        // Табличная информация
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Chooses the table rows by subtype, with an 8dp gap after each row.
            when (transactionDetail) {
                is PurchaseTransactionDetail -> {
                    // Детали покупки
                    KeyValueRow(key = stringResource(R.string.Card), value = card.paySystem?:"")
                    VSpacer(8.dp)
                    KeyValueRow(key = stringResource(R.string.Transaction_details_merchantName), value = transactionDetail.merchantName )
                    VSpacer(8.dp)
                    KeyValueRow(key = stringResource(R.string.Transaction_status), value = transactionDetail.status)
                    VSpacer(8.dp)
                    KeyValueRow(key = stringResource(R.string.Paid_on), value = transactionDetail.occurDate)
                    VSpacer(8.dp)
                    KeyValueRow(key = stringResource(R.string.Transaction_ID), value = transactionDetail.id.toString())
                    VSpacer(8.dp)
                    // The record number row, with its copy button, appears only when recordNo is
                    // not empty.
                    if(transactionDetail.recordNo.length > 0){
                        // Copies the full recordNo, not the shortened text the row displays.
                        KeyValueButtonRow(key = stringResource(R.string.Transaction_details_recordNumber), value = transactionDetail.recordNo, onCopyClick = {
                            valueToCopy = transactionDetail.recordNo
                            copyToClipboard(context = context, text = valueToCopy, view = view)
                        })
                    }
                }
                is RechargeTransactionDetail -> {
                    // Детали пополнения
                    KeyValueRow(key = stringResource(R.string.Card), value = card.paySystem?:"")
                    VSpacer(8.dp)
                    KeyValueRow(key = stringResource(R.string.Transaction_status), value = transactionDetail.status)
                    VSpacer(8.dp)

                    // Shown through toString, so the row shows the value exactly as it is stored.
                    KeyValueRow(key = stringResource(R.string.Transaction_details_Dept), value = transactionDetail.dept.toString())
                    VSpacer(8.dp)
                    // deptPeriod is joined with a space and the short month label, so a deptPeriod
                    // of "6" shows as "6 " followed by that label.
                    KeyValueRow(key = stringResource(R.string.Transaction_details_deptPeriod), value = transactionDetail.deptPeriod+" " + stringResource(R.string.month_short) )
                    VSpacer(8.dp)
                    // The hash row is skipped when txHash is null or empty; the null check also
                    // lets txHash be used as a non-null String below.
                    if(transactionDetail.txHash != null && transactionDetail.txHash.length > 0 ){
                        VSpacer(8.dp)
                        // Copies the full hash, while the row may show a shortened form.
                        KeyValueButtonRow(key = "Transaction_hash", value = transactionDetail.txHash, onCopyClick = {
                            valueToCopy = transactionDetail.txHash
                            copyToClipboard(context = context, text = valueToCopy, view = view)
                        })
                    }

                }
            }

        }
    }
}

// Вспомогательный компонент для строки "Ключ-Значение"
@Composable
fun KeyValueRow(key: String, value: String) {
    // One label/value line spanning the full width, with 4dp of vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The value has no weight, so it is measured first; the key then takes the width that
        // remains.
        Text(
            text = key,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 15.sp
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The value stays on one line and is cut with an ellipsis if it is too wide.
        Text(
            text = value,
            color = colorResource(R.color.grey_3),
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.End
        )
    }
}

// Вспомогательный компонент для строки с кнопкой копирования
@Composable
fun KeyValueButtonRow(key: String, value: String, onCopyClick: () -> Unit) {
    // Сокращаем длинные значения для отображения (например, хеши кошельков)
    val displayValue = if (value.length > 20) {
        // Values of 21 characters or more are shortened. A value starting with "0x" keeps 8
        // leading characters, and any other value keeps 6.
        val prefixLength = if (value.startsWith("0x")) 8 else 6
        val suffixLength = 6
        if (value.length > prefixLength + suffixLength) {
            // A 42-character "0x" value becomes its first 8 characters, "...", and its last 6: 17
            // characters in all.
            value.substring(0, prefixLength) + "..." + value.substring(value.length - suffixLength)
        } else {
            value
        }
    } else {
        value
    }

    // Key on the left; the weighted spacer pushes the shortened value and the copy button to the
    // right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = key,
            color = Color.White,
            fontSize = 15.sp
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = displayValue,
            modifier = Modifier.padding(end = 8.dp),
            color = colorResource(R.color.grey_3),
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The button is 24dp and only calls onCopyClick; the caller decides what text is copied.
        IconButton(
            onClick = onCopyClick,
            modifier = Modifier.size(24.dp)
        ) {
            CopyIcon()
        }
    }
}

// Функция копирования в буфер обмена
fun copyToClipboard(context: Context, text: String, view: View?) {
    // Gets the system ClipboardManager from the given context; the cast assumes that service type.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // A plain-text clip under the label "Copied Text" replaces the current primary clip.
    val clip = ClipData.newPlainText("Copied Text", text)
    clipboard.setPrimaryClip(clip)

    // The success HUD appears only when a view is given; with null the text is still copied,
    // without any message.
    view?.let {
        HudHelper.showSuccessMessage(it, R.string.Hud_Text_Copied)
    }
}

/**
 * Shows details built straight from an SSECardTransaction, with no view model call: an icon from
 * the amount's sign, then amount rows and label/value rows.
 */
@Composable
fun TransactionDetailsScreen(
    displayingItem: SSECardTransaction,
    onBackClick: () -> Unit
) {
    // Logs the whole item on every recomposition.
    Log.d("CaltatixTag", "TransactionDetailsScreen.displayingItem: ${displayingItem}")
    Image(
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
            },
        contentScale = ContentScale.Crop
    )
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start ) {
            ButtonBack(onClick = onBackClick)
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.Transaction_details),

                color = Color.White,
                fontSize = 18.sp,
            )
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.size(24.dp))
        }

        VSpacer(45.dp)
        // Only a strictly positive changeAmount picks the receive icon, so an amount of 0.0 or
        // -12.5 shows the send icon.
        Image(
            painter = painterResource(
                id =
                    if(displayingItem.changeAmount > 0.0) R.drawable.ic_recieve
                    else R.drawable.ic_send
            ),
            contentDescription = "",
            modifier = Modifier
                .size(60.dp)

                .padding(4.dp)
                .clip(RoundedCornerShape(360.dp))
                .align(Alignment.CenterHorizontally)
                .background(colorResource(R.color.main_app_blue))
        )
        VSpacer(16.dp)
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {

            Text(
                text = displayingItem.changeAmount.toString(),
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(bottom = 4.dp),
                color = colorResource(R.color.white),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = displayingItem.changeAmount.toString(),
                modifier = Modifier.align(Alignment.Bottom),
                color = colorResource(R.color.white),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
        }
        VSpacer(16.dp)
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text(
                text = "USD ",
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(bottom = 4.dp),
                color = colorResource(R.color.white),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = displayingItem.changeAmount.toString(),
                modifier = Modifier.align(Alignment.Bottom),
                color = colorResource(R.color.white),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        }
        VSpacer(64.dp)
        Row {
            Text(
                text = stringResource(R.string.Card),
                color = colorResource(R.color.white),
                fontSize = 15.sp
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = "Card",
                color = colorResource(R.color.grey_3),
                fontSize = 15.sp
            )
        }
        VSpacer(19.dp)
        Row {
            Text(
                text = stringResource(R.string.Transaction_status),
                color = colorResource(R.color.white),
                fontSize = 15.sp
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = displayingItem.transactionStatus,
                color = colorResource(R.color.grey_3),
                fontSize = 15.sp
            )
        }
        VSpacer(19.dp)
        Row {
            Text(
                text = stringResource(R.string.Paid_on),
                color = colorResource(R.color.white),
                fontSize = 15.sp
            )
            Spacer(Modifier.weight(1f))
            // replaceAfter keeps the text up to and including the first ".", and dropLast(1) then
            // removes that dot, so "abc.123" becomes "abc". With no "." in the string,
            // replaceAfter leaves it as it is and dropLast(1) still removes its last character.
            Text(
                // Дата без дробной части секунд
                text = displayingItem.created.replaceAfter(".", "").dropLast(1),
                color = colorResource(R.color.grey_3),
                fontSize = 15.sp
            )
        }
        VSpacer(19.dp)
        Row {
            Text(
                text = stringResource(R.string.Transaction_ID),
                color = colorResource(R.color.white),
                fontSize = 15.sp
            )
            Spacer(Modifier.weight(1f))
            // The numeric id is shown as plain text.
            Text(
                text = displayingItem.id.toString(),
                color = colorResource(R.color.grey_3),
                fontSize = 15.sp
            )
        }
        VSpacer(19.dp)

    }
}
