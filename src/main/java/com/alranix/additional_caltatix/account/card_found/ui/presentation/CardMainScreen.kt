/*
 * Renders a payment card's home screen in Compose and connects it to two view models and a
 * server-sent-events client. CardMainScreen holds the screen's local state: the loading flag, the
 * open dialog and the transaction being shown. It keeps CardFoundViewModel's selected card in step
 * with the card argument and turns freeze and top-up states into HUD messages, navigation and a
 * loading overlay. CardMainScreenContent only draws: the card, balance, status, optional PIN
 * prompt, action row and up to five recent transactions, with every click reported through
 * callbacks. Its top-up, freeze and unfreeze buttons are disabled while CardMainScreen's isLoading
 * flag is true.
 */
package com.alranix.additional_caltatix.account.card_found.ui.presentation

import androidx.compose.animation.Crossfade
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextButton
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.alranix.R
import com.alranix.additional_caltatix.account.transactions.ui.presentation.TransactionRow
import com.alranix.additional_caltatix.root.utils.CardImageUtils
import com.alranix.ui.compose.components.VSpacer
import java.util.Locale
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel
import com.alranix.additional_caltatix.account.card_found.ui.view_model.CardFoundViewModel
import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.account.card_variants.ui.model.CardVariantsScreenState
import com.alranix.additional_caltatix.account.freeze_card.ui.model.FreezeCardScreenState
import com.alranix.additional_caltatix.account.freeze_card.ui.presentation.ShowFreezeCardDialog
import com.alranix.additional_caltatix.account.freeze_card.ui.view_model.CardMainViewModel
import com.alranix.additional_caltatix.account.transactions.ui.presentation.EnhancedTransactionDetailsScreen
import com.alranix.additional_caltatix.account.transactions.ui.view_model.CardTransactionsViewModel
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import com.alranix.additional_caltatix.root.network.SSEClient
import com.alranix.additional_caltatix.root.tokens.model.Card
import com.alranix.additional_caltatix.root.tokens.model.SSECardTransaction
import com.alranix.additional_caltatix.ui.components.AdaptiveContainer
import com.alranix.additional_caltatix.ui.theme.AdaptiveCardTheme
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme

/**
 * Coordinates the card home: effects sync the selected card and listen for failure events, and the
 * view-model states drive isLoading, dialogs, the transaction details screen and the spinner
 * overlay drawn after the content.
 */
@Composable
fun CardMainScreen(
    card: Card,
    onOpenCardListClick: () -> Unit,
    onOpenFullTransaction: () -> Unit,
    onTopUp: (CardVariantsModel, Card) -> Unit,
    onShowPinCode: () -> Unit,
    vm: CardMainViewModel = koinViewModel(),
    cardFoundViewModel: CardFoundViewModel = koinViewModel(),
) {
    val view = LocalView.current
    val context = view.context
    // Set to true by a Loading state and back to false by Error, Success or Result; the spinner
    // overlay and the disabled action buttons both read it.
    var isLoading by remember { mutableStateOf(false) }
    var showFreezeDialog by remember { mutableStateOf(false) }
    var showUnfreezeDialog by remember { mutableStateOf(false) }
    // A non-null value opens the details screen for that transaction, and its back action sets
    // this to null again.
    var displayingItem by remember { mutableStateOf<SSECardTransaction?>(null) }
    val sseClient = get<SSEClient>()
    val cardPurchaseService = get<CardPurchaseService>()

    
    // Синхронизируем selectedCard при изменении card или его свойств
    LaunchedEffect(card.id, card.balance, card.status) {
        // Restarts whenever the id, balance or status changes. If the selected card has the same
        // id, it is updated only when balance or status differ; for example, a selected card 7
        // with balance 10 and an incoming card 7 with balance 15 leads to updateSelectedCard. A
        // different id, or no selection, leads to selectCard.
        if (cardFoundViewModel.getSelectedCard()?.id == card.id) {
            // Обновляем только если что-то действительно изменилось
            if (cardFoundViewModel.getSelectedCard()?.balance != card.balance || 
                cardFoundViewModel.getSelectedCard()?.status != card.status) {
                cardFoundViewModel.updateSelectedCard(card)
            }
        } else {
            // Если card изменился на новую карту, обновляем
            cardFoundViewModel.selectCard(card)
        }
    }
    
    // Слушаем SSE события ошибок для обновления UI
    LaunchedEffect(card.id) {
        // Keyed on card.id, so collection stops and starts again when another card is shown, and
        // ends when the screen leaves composition. A null event message is shown as an empty
        // string.
        sseClient.assignFailed.collect { event ->
            // Показываем уведомление об ошибке назначения PAN
            HudHelper.show0xErrorMessage(
                view,
                "Ошибка назначения PAN",
                event.message.orEmpty()
            )
        }
    }
    
    LaunchedEffect(card.id) {
        // Works like the assignment-failure listener above, but for activation failures. It runs
        // in its own coroutine because each collect suspends until it is cancelled.
        sseClient.activateFailed.collect { event ->
            // Показываем уведомление об ошибке активации карты
            HudHelper.show0xErrorMessage(
                view,
                "Ошибка активации карты",
                event.message.orEmpty()
            )
        }
    }

    // Выбираем карту при каждой смене объекта card
    LaunchedEffect(card) {
        // LaunchedEffect compares keys with equals, so this runs on first composition and again
        // whenever the card argument stops being equal to the previous one. On first composition
        // both this effect and the sync effect above are launched.
        cardFoundViewModel.selectCard(card)
    }

    AdaptiveCardTheme {
        AdaptiveContainer(modifier = Modifier.fillMaxSize()) {
            CardMainScreenContent(
                card = card,
                sseClient = sseClient,
                cardFoundViewModel = cardFoundViewModel,
                onOpenCardListClick = onOpenCardListClick,
                view = view,
                onShowPinCode = onShowPinCode,
                cardMainViewModel = vm,
                isLoading = isLoading,
                onFreezeClick = { showFreezeDialog = true },
                context = context,
                onOpenFullTransaction = onOpenFullTransaction,
                onTransactionClick = { displayingItem = it },
                cardPurchaseService = cardPurchaseService,
                onUnfreezeClick = { showUnfreezeDialog = true }
            )
        }
    }
    
    // Обработка состояния заморозки/разморозки карты
    val freezeCardScreenState = vm.freezeCardScreenState
    // Restarts each time the freeze state value changes. The state is read during composition, so
    // a new value recomposes this screen and relaunches the effect with it.
    LaunchedEffect(freezeCardScreenState) {
        when (freezeCardScreenState) {
            is FreezeCardScreenState.Error -> {
                // Clearing the flag before the HUD message re-enables the action buttons even
                // though the operation failed.
                isLoading = false
                // Показываем ошибку
                HudHelper.show0xErrorMessage(
                    view,
                    "Ошибка замораживания карты",
                    freezeCardScreenState.message
                )
            }
            FreezeCardScreenState.Loading -> {
                isLoading = true
            }
            FreezeCardScreenState.Null -> {
                // Ничего не делаем
            }
            is FreezeCardScreenState.Success -> {
                // After a success, the HUD message is shown and the view model is then asked to
                // refresh the card.
                isLoading = false
                // Показываем сообщение об успехе
                HudHelper.show0xSuccessMessage(view, freezeCardScreenState.message)

                // Обновляем состояние карты после успешного замораживания/разморозки
                vm.updateCardAfterFreezeUnfreeze()
            }
        }

        // Очищаем состояние после обработки
        if (freezeCardScreenState !is FreezeCardScreenState.Null) {
            // Each handled non-Null state is passed to clearFreezeCardState. The Null branch does
            // nothing, so a Null value is never cleared.
            vm.clearFreezeCardState()
        }
    }
    
    // Обработка состояния пополнения карты
    Crossfade(targetState = vm.cardVariantsScreenState, label = "") {
        // Each branch wraps its work in LaunchedEffect(Unit), so the work runs once when that
        // branch's content enters composition, not on every recomposition or crossfade frame.
        when (it) {
            is CardVariantsScreenState.Error -> {
                LaunchedEffect(Unit) {
                    isLoading = false
                    // Показываем ошибку
                    HudHelper.show0xErrorMessage(
                        view,
                        "Ошибка пополнения карты",
                        it.message
                    )
                }
            }
            is CardVariantsScreenState.Loading -> {
                // This branch only raises the loading flag; the spinner and the disabled buttons
                // follow from it.
                LaunchedEffect(Unit) {
                    isLoading = true
                }
            }
            is CardVariantsScreenState.Result -> {
                // Navigation to top-up happens before clearCardVariantsState, so onTopUp receives
                // the loaded model together with the current card.
                LaunchedEffect(Unit) {
                    isLoading = false
                    // При успешном получении вариантов пополнения - переходим на экран пополнения
                    onTopUp(it.model, card)
                    // Очищаем состояние
                    vm.clearCardVariantsState()
                }
            }
            CardVariantsScreenState.Null -> {
                // Ничего не делаем
            }
            else -> {
            }
        }
    }

    // Диалог подтверждения заморозки карты
    if (showFreezeDialog) {
        // The first argument is true here for freezing and false in the unfreeze dialog below.
        // Confirming starts the view-model call and hides the dialog right away; the result
        // arrives later through freezeCardScreenState.
        ShowFreezeCardDialog(
            true,
            onConfirm = {
                vm.freezeCard(card)
                showFreezeDialog = false
            },
            onDismiss = { showFreezeDialog = false }
        )
    }

    // Диалог подтверждения разморозки карты
    if (showUnfreezeDialog) {
        // The unfreeze dialog has its own flag, independent of showFreezeDialog. It calls
        // unfreezeCard with the same card.
        ShowFreezeCardDialog(
            false,
            onConfirm = {
                vm.unfreezeCard(card)
                showUnfreezeDialog = false
            },
            onDismiss = { showUnfreezeDialog = false }
        )
    }

    // Экран детальной транзакции
    displayingItem?.let { item ->
        val transactionsViewModel = koinViewModel<CardTransactionsViewModel>()
        // The transactions view model is only obtained while a transaction is being displayed. The
        // details screen gets both the transaction id and the card.
        EnhancedTransactionDetailsScreen(
            vm = transactionsViewModel,
            transactionId = item.id,
            cardId = card.id,
            onBackClick = { displayingItem = null },
            card = card
        )
    }
    
    // Экран загрузки по центру экрана
    if (isLoading) {
        // The overlay is drawn only while isLoading is true and centres a 48 dp spinner in the
        // full available size.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(start = 24.dp, end = 16.dp)
                    .size(48.dp),
                color = ComposeAppTheme.colors.grey,
                strokeWidth = 4.dp
            )
        }
    }
}

/**
 * The card home's content: the card with its hidden number, balance and status, the actions on the
 * card, and its recent transactions. An assigned card is activated by setting its PIN.
 */
@Composable
fun CardMainScreenContent(
    card: Card,
    sseClient: SSEClient,
    cardFoundViewModel: CardFoundViewModel,
    onOpenCardListClick: () -> Unit,
    view: View,
    onShowPinCode: () -> Unit,
    cardMainViewModel: CardMainViewModel,
    isLoading: Boolean,
    onFreezeClick: () -> Unit,
    context: Context,
    onOpenFullTransaction: () -> Unit,
    onTransactionClick: (SSECardTransaction) -> Unit,
    cardPurchaseService: CardPurchaseService,
    onUnfreezeClick: () -> Unit
) {
    val colors = ComposeAppTheme.colors
    // The background image is emitted before the column, fills the whole size and is cropped to
    // keep its aspect ratio.
    Image(painterResource(R.drawable.app_bg), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    // Padding is applied after verticalScroll, so the 16 dp inset scrolls together with the
    // content.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) makes the type text take the remaining width, which pushes the card-list
            // action to the right; a null type shows as empty text.
            Text(card.type.orEmpty(), Modifier.weight(1f), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            CardAction(R.string.Card_home_cards, true, onOpenCardListClick)
        }
        VSpacer(12.dp)
        // The box height is derived from its width divided by 1.586. For example, a width of 317.2
        // dp gives a height of about 200 dp, and the clip rounds both the image and the number
        // overlay.
        Box(Modifier.fillMaxWidth().aspectRatio(1.586f).clip(RoundedCornerShape(16.dp))) {
            Image(painterResource(CardImageUtils.getCardImageById(card.cardImageId)), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            Box(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
                when {
                    // A non-empty card number is shown through getHiddenCardNumber. Without one,
                    // the masked placeholder is normal when isUsable() is true and dim otherwise.
                    !card.card_number.isNullOrEmpty() -> Text(card.getHiddenCardNumber(), color = Color.White, fontSize = 18.sp)
                    card.isUsable() -> maskedCardNumberText()
                    else -> maskedCardNumberTextDim()
                }
            }
        }
        VSpacer(16.dp)
        Text(stringResource(R.string.Card_home_balance), color = colors.grey)
        // Locale.US keeps the decimal separator a dot on every device, and no thousands grouping
        // is added; a balance of 1234.5 prints as $1234.50.
        Text(String.format(Locale.US, "$%.2f", card.balance), color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        // The two known status constants map to localized labels, and any other status string is
        // shown as it is. The colour depends on isUsable(), not on the label.
        Text(
            when (card.status) {
                Card.STATUS_ACTIVE -> stringResource(R.string.Card_status_active)
                Card.STATUS_INACTIVE -> stringResource(R.string.Card_status_frozen)
                else -> card.status
            },
            color = if (card.isUsable()) colors.yellowL else colors.redD
        )
        if (card.needsPinActivation()) {
            VSpacer(12.dp)
            Text(stringResource(R.string.Card_activate_with_pin), color = Color.White)
            VSpacer(8.dp)
            // The four cells only display empty values; tapping anywhere in the row calls
            // onShowPinCode, the same action as the PIN button below.
            Row(Modifier.clickable(onClick = onShowPinCode), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                repeat(4) { PinCell("") }
            }
        }
        VSpacer(16.dp)
        // At most one of unfreeze and freeze is shown: unfreeze for STATUS_INACTIVE, freeze
        // otherwise when isUsable() is true, and neither in any other case. History and PIN stay
        // enabled even while loading.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Top-up only asks the view model to load variants; navigation happens later, in the
            // Result branch of the Crossfade in CardMainScreen.
            CardAction(R.string.Card_home_top_up, !isLoading) { cardMainViewModel.loadCardVariants() }
            CardAction(R.string.Card_home_history, true, onOpenFullTransaction)
            if (card.status == Card.STATUS_INACTIVE) {
                CardAction(R.string.Card_home_unfreeze, !isLoading, onUnfreezeClick)
            } else if (card.isUsable()) {
                CardAction(R.string.Card_home_freeze, !isLoading, onFreezeClick)
            }
            CardAction(R.string.Card_home_pin, true, onShowPinCode)
        }
        VSpacer(20.dp)
        Text(stringResource(R.string.Card_home_recent), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // An empty list shows the placeholder text, and the loop below then draws nothing.
        if (card.transactions.isEmpty()) {
            Text(stringResource(R.string.Card_home_no_transactions), Modifier.padding(vertical = 10.dp), color = colors.grey)
        }
        // Only the first five transactions, in list order, are shown; the full history is opened
        // through the history action.
        card.transactions.take(5).forEach { TransactionRow(it, onTransactionClick) }
    }
}

/**
 * A text button whose label colour follows its enabled flag: yellowL when enabled, grey when
 * disabled. A disabled TextButton ignores clicks.
 */
@Composable
private fun CardAction(@StringRes title: Int, enabled: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick, enabled = enabled) {
        Text(stringResource(title), color = if (enabled) ComposeAppTheme.colors.yellowL else ComposeAppTheme.colors.grey)
    }
}

/**
 * Компонент для отображения отдельной ячейки PIN-кода
 */
@Composable
private fun PinCell(
    value: String,
    modifier: Modifier = Modifier
) {
    // Each cell is a fixed 36 by 48 dp box. The clip and border share the same 4 dp corner radius,
    // so the background does not spill past the border.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .width(36.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0x556E7899))
            .border(
                width = 1.dp,
                color = Color(0xFF2C3A54),
                shape = RoundedCornerShape(4.dp)
            )
    ) {
        // Shows the given value centred at 24 sp; callers on this screen always pass an empty
        // string.
        Text(
            text = value,
            fontSize = 24.sp,
            color = Color.White
        )
    }
}
