/*
 * Hosts the card home screen and draws the screens and dialogs opened from it on top. Which of
 * them show is decided by flags kept across recompositions, which child callbacks set and clear.
 * The chosen card lives in CardFoundViewModel: when the root view model reports cards, this code
 * either refreshes the chosen card from the newest list or picks the first card. A top-up runs in
 * steps. Picking a variant fills topUpCardSettings, and a layout check then opens SetupTopUpCard
 * or a not-supported sheet. The request goes through vm.topUpCard, and its Success state builds
 * RechargeSettings, which opens TopUpScreen.
 */
package com.alranix.additional_caltatix.account.card_found.ui.presentation

import android.util.Log
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.alranix.R
import com.alranix.additional_caltatix.account.card_found.ui.view_model.CardFoundViewModel
import com.alranix.additional_caltatix.account.card_list.CardsListScreen
import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.account.card_variants.ui.presentation.CardVariantsListScreen
import com.alranix.additional_caltatix.account.pay_for_card.ui.view_model.PayViewModel
import com.alranix.additional_caltatix.account.pin_code.ui.presentation.PinCodeInputDialog
import com.alranix.additional_caltatix.account.top_up.ui.model.TopUpCardScreenState
import com.alranix.additional_caltatix.account.top_up.ui.presentation.SetupTopUpCard
import com.alranix.additional_caltatix.account.top_up.ui.presentation.TopUpNotSupportedBottomSheet
import com.alranix.additional_caltatix.account.top_up.ui.presentation.TopUpScreen
import com.alranix.additional_caltatix.account.transactions.ui.presentation.CardTransactionsScreen
import com.alranix.additional_caltatix.root.main.ui.model.UserScreenState
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.model.BaseRechargeSettings
import com.alranix.additional_caltatix.root.model.RechargeSettings
import com.alranix.additional_caltatix.root.tokens.model.Card
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.java.KoinJavaComponent

/**
 * The root view model default comes from the Koin root scope, not from a view-model owner. The
 * other two come from koinViewModel, so they are scoped to the current view-model store owner.
 */
@Composable
fun CardFound(
    vm: RootAccountViewModel = KoinJavaComponent.getKoin().scopeRegistry.rootScope.get(),
    cardFoundViewModel: CardFoundViewModel = koinViewModel(),
    topUpViewModel: PayViewModel = koinViewModel()
) {
    // These are captured during composition because the PIN callbacks and the bottom-sheet effect
    // use them later, outside composition.
    val context = LocalContext.current
    val currentView = LocalView.current

    // Holds the last non-null selected card, so the main screen keeps a card to draw. Nothing in
    // this function sets it back to null.
    var cardScreen: Card? by remember { mutableStateOf(null) }
    var showPinCode by remember { mutableStateOf(false) }
    var cardListScreen by remember { mutableStateOf(false) }
    // A non-null pair means a top-up is in progress for that card with those variants. The Success
    // branch below also reads it to work out the amounts.
    var topUpCardSettings: Pair<CardVariantsModel, Card>? by remember { mutableStateOf(null) }
    var cardTransactionsScreen by remember { mutableStateOf(false) }
    var cardNotFound by remember { mutableStateOf(false) }
    // Only the top-up request states change this flag.
    var isLoading by remember { mutableStateOf(false) }

    // Состояние для TopUpNotSupportedBottomSheet
    var showTopUpNotSupportedBottomSheet by remember { mutableStateOf(false) }

    // Обрабатываем состояние пользователя только при изменении userCardsScreenStateLD
    Crossfade(vm.userCardsScreenStateLD, label = "") {
        // Other states of the cards LiveData leave the selection untouched.
        if (it is UserScreenState.CardsFound) {
            // Если уже есть выбранная карта, проверяем её актуальную версию
            if (cardFoundViewModel.getSelectedCard() != null) {
                val allCardsList = vm.allCardsList
                // The null check just above covers this assertion. The getter is called again
                // rather than read from a stored value.
                val uniqueId = cardFoundViewModel.getSelectedCard()!!.unique_id
                val updatedCard = allCardsList.find { card ->
                    card.unique_id == uniqueId
                }

                // The view model refreshes only when the list holds a different version of the
                // same unique_id. If the card is gone from the list, updatedCard is null and the
                // old selection stays.
                if (updatedCard != null && updatedCard != cardFoundViewModel.getSelectedCard()) {
                    Log.d("CaltatixTag", "CardFound: Обновляем существующую карту с unique_id $uniqueId")
                    cardFoundViewModel.forceRefreshSelectedCard(allCardsList)
                }
            } else {
                // Если карта не выбрана, выбираем первую (только при изменении userCardsScreenStateLD)
                val firstCard = vm.allCardsList.getOrNull(0)
                // An empty list leaves nothing selected, so cardScreen stays null and no main
                // screen is drawn.
                if (firstCard != null) {
                    Log.d("CaltatixTag", "CardFound: Выбираем первую карту из списка")
                    cardFoundViewModel.selectCard(firstCard)
                }
            }
        }
    }

    // A null selection is ignored, so cardScreen keeps the previous card.
    Crossfade(cardFoundViewModel.getSelectedCard(), label = "") {
        if (it != null) {
            cardScreen = it
        }
    }

    if (cardScreen != null) {
        // Delegated state can't be smart-cast after the check, so the elvis supplies the non-null
        // type. A null there would end this composable early.
        CardMainScreen(
            card = cardScreen ?: return,
            onOpenCardListClick = { cardListScreen = true },
            onOpenFullTransaction = { cardTransactionsScreen = true },
            onTopUp = { variants, card -> topUpCardSettings = Pair(variants, card) },
            onShowPinCode = { showPinCode = true }
        )
    }

    // Choosing a card closes the list and updates the view model. The new card then reaches
    // cardScreen through the Crossfade above.
    if (cardListScreen) {
        CardsListScreen(
            cards = vm.allCardsList,
            onBack = { cardListScreen = false },
            onSelect = { card ->
                cardListScreen = false
                cardFoundViewModel.selectCard(card)
            },
            onAddNewCard = { cardNotFound = true },
            isCardLimitReached = vm.cardLimitReached,
            selectedCard = cardFoundViewModel.getSelectedCard()
        )
    }

    if (cardNotFound) {
        // Adding a card opens the variants list. Its callback clears only this flag, so the card
        // list flag stays set.
        CardVariantsListScreen({
            cardNotFound = false
        })
    }

    if (cardTransactionsScreen) {
        // If no card is selected, this returns early and skips everything composed below it in
        // this pass.
        val selectedCard = cardFoundViewModel.getSelectedCard() ?: return
        CardTransactionsScreen(
            card = selectedCard,
            onBackClick = { cardTransactionsScreen = false }
        )
    }

    // Сбрасываем настройки пополнения при первом показе экрана
    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition and drops any top-up pair left from before.
        topUpCardSettings = null
    }

    // Функция обработки нажатия "Пополнить карту"
    if (topUpCardSettings != null) {
        // Both reads go through the state delegate. The null check above covers them within the
        // same pass.
        val card = topUpCardSettings!!.second
        val layout = topUpCardSettings!!.first
        Log.d("Wallet0xTagDebug", "=== CHECKING CARD SUPPORT BEFORE SETUP TOP UP ===")
        Log.d("Wallet0xTagDebug", "Карта: id=${card.id}, provider_id=${card.card_layout_provider_id}")
        Log.d("Wallet0xTagDebug", "Доступные лэйауты: ${layout.card_layouts.size}")

        // Проверяем, поддерживается ли карта
        val validLayout = layout.card_layouts
            .filter { cardLayout -> cardLayout.isEnabled == 1 }
            .firstOrNull { cardLayout -> cardLayout.provider_id == card.card_layout_provider_id }

        // A card is supported only if an enabled layout (isEnabled == 1) has a provider_id equal
        // to the card's card_layout_provider_id. For example, with layouts (A, enabled) and (B,
        // disabled), a card with provider B finds nothing and gets the sheet.
        if (validLayout == null) {
            Log.e("Wallet0xTagDebug", "Карта не поддерживается! Показываем TopUpNotSupportedBottomSheet")
            Log.e("Wallet0xTagDebug", "provider_id=${card.card_layout_provider_id} не найден в активных лэйаутах")
            // Clearing the pair during composition causes a recomposition that leaves this branch.
            // The flag starts the sheet effect further down.
            topUpCardSettings = null
            showTopUpNotSupportedBottomSheet = true
        } else {
            Log.d("Wallet0xTagDebug", "=== CARD SUPPORTED - CREATING SETUP TOP UP SCREEN ===")
            Log.d("Wallet0xTagDebug", "Найден поддерживаемый лэйаут: provider_id=${validLayout.provider_id}")

            // Только если поддерживается, показываем SetupTopUpCard
            Log.d("Wallet0xTagDebug", "Передаваемая карта: id=${card.id}, provider_id=${card.card_layout_provider_id}")
            // These are read only for logging; SetupTopUpCard gets the whole layout model.
            val networks = layout.available_networks
            val tokens = layout.available_tokens
            Log.d("Wallet0xTagDebug", "Передаваемая модель: networks=$networks, tokens=$tokens")
            Log.d("Wallet0xTagDebug", "Layouts count: ${layout.card_layouts.size}")
            Log.d("Wallet0xTagDebug", "Subscription debt: ${layout.subscription_debt}")

            // onClickNext packs the user's choices into BaseRechargeSettings and sends them to
            // vm.topUpCard. The outcome comes back through vm.topUpCardScreenState, handled below.
            SetupTopUpCard(
                card = card,
                info = layout,
                onClickBack = { topUpCardSettings = null },
                onClickNext = { selectedNetwork, selectedToken, min, max, isPhysics, tronGasFee ->
                    Log.d("Wallet0xTagDebug", "onClickNext вызван с параметрами: network=$selectedNetwork, token=$selectedToken, minPay=$min, maxPay=$max, isPhysical=$isPhysics")
                    val settings = BaseRechargeSettings(
                        selectedNetwork = selectedNetwork,
                        selectedCurrency = selectedToken,
                        minPay = min,
                        maxPay = max,
                        isPhysicalCard = isPhysics,
                        tronGasFee = tronGasFee
                    )
                    vm.topUpCard(card, settings)
                }
            )
        }
    }

    val view = LocalView.current

    // Обрабатываем состояние заявки на пополнение карты
    Crossfade(vm.topUpCardScreenState, label = "") {
        // Each branch wraps its work in LaunchedEffect(Unit), so it runs once each time the state
        // enters that branch, not on every recomposition.
        when (it) {
            is TopUpCardScreenState.Null -> {
                // Состояние Null - ничего не делаем
            }
            is TopUpCardScreenState.Error -> {
                // The flag is cleared straight away in composition. The error HUD is shown inside
                // an effect so it appears only once.
                isLoading = false
                LaunchedEffect(Unit) {
                    HudHelper.show0xErrorMessage(view, "Top Up Card Error", it.message)
                }
            }
            is TopUpCardScreenState.Loading -> {
                // The spinner turns on through an effect rather than a direct write during
                // composition.
                LaunchedEffect(Unit) {
                    isLoading = true
                }
            }
            is TopUpCardScreenState.Success -> {
                LaunchedEffect(Unit) {
                    // The state is set back to Null first, so the Success branch leaves
                    // composition and its setup doesn't run again.
                    vm.setTopUpCardScreenState(TopUpCardScreenState.Null)
                    isLoading = false

                    // Сбрасываем таймер в PayViewModel перед передачей селектора
                    topUpViewModel.resetTimer()

                    // Получаем данные карты для передачи в RootAccountViewModel. The network and
                    // token are the ones the user chose.
                    val networks = it.settings.selectedNetwork
                    // The network and token come from the success payload, but the amounts come
                    // from the local topUpCardSettings.
                    val tokens = it.settings.selectedCurrency
                    // If topUpCardSettings is already null, the list is empty and data is null.
                    // Then both amounts become 0 and isPhysics becomes false.
                    val layouts = topUpCardSettings?.first?.card_layouts ?: emptyList()

                    val data = layouts.find {
                        it.provider_id == topUpCardSettings?.second?.card_layout_provider_id
                    }

                    val type = it.settings.payModel
                    // Any subscription debt is added to the minimum. For example, a
                    // recharge_min_amount of 10 plus a subscription_debt of 5 gives a minimum of
                    // 15. The maximum is the layout's value alone.
                    val minPayAmount = (data?.recharge_min_amount ?: 0) + (topUpCardSettings?.first?.subscription_debt ?: 0)
                    val maxPayAmount = data?.recharge_max_amount ?: 0
                    // Only a card_type equal to "Physics", ignoring case, counts as physical.
                    val isPhysics = data?.card_type?.equals("Physics", ignoreCase = true) ?: false
                    // The gas fee from the variants model takes priority. The one in the success
                    // settings is used only when the pair or its fee is null.
                    val tronGasFee = topUpCardSettings?.first?.tronGasFee ?: it.settings.tronGasFee

                    // Устанавливаем данные для селектора в RootAccountViewModel
                    vm.setRechargeFullData(RechargeSettings(type, networks, tokens, minPayAmount, maxPayAmount, isPhysics, tronGasFee))
                }
            }
            else -> {
            }
        }
    }

    if (showPinCode) {
        PinCodeInputDialog(
            onDismiss = { showPinCode = false },
            onSave = { pin ->
                showPinCode = false
                // "PIN changed" shows only once the server has stored the PIN.
                cardFoundViewModel.saveCardPin(pin) { error ->
                    if (error == null) {
                        // A null error means the save succeeded, so the success message appears
                        // only then.
                        HudHelper.show0xSuccessMessage(currentView, context.getString(R.string.PIN_Changed_Successfully))
                    } else {
                        HudHelper.show0xErrorMessage(currentView, context.getString(R.string.Error), error)
                    }
                }
            }
        )
    }

    // The deposit screen of the open top-up; closing it returns to the card home.
    vm.rechargeFullData?.let { settings ->
        TopUpScreen(
            payModel = settings.payModel,
            selectedNetwork = settings.selectedNetwork,
            selectedCurrency = settings.selectedCurrency,
            minPay = settings.minPay,
            maxPay = settings.maxPay,
            onBackClick = {
                vm.setRechargeFullData(null)
                topUpCardSettings = null
            },
            onRechargeSuccess = {},
            rechargeSettings = settings,
            vm = topUpViewModel,
            mainVm = vm
        )
    }

    // Индикатор загрузки
    if (isLoading) {
        // A full-size box centres the spinner over whatever was composed before it.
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

    // Показываем TopUpNotSupportedBottomSheet при необходимости
    LaunchedEffect(showTopUpNotSupportedBottomSheet) {
        // The effect restarts whenever the flag changes, but it only shows the sheet when the flag
        // is true.
        if (showTopUpNotSupportedBottomSheet) {
            try {
                // If the context is not a FragmentActivity, nothing is shown and the flag stays
                // true.
                val activity = context as? FragmentActivity
                activity?.supportFragmentManager?.let { fragmentManager ->
                    TopUpNotSupportedBottomSheet.show(
                        fragmentManager = fragmentManager,
                        listener = object : TopUpNotSupportedBottomSheet.Listener {
                            override fun onOkClick() {
                                Log.d("Wallet0xTagDebug", "Пользователь нажал 'OK'")
                                // Clearing the flag means the next unsupported card can set it to
                                // true again. That changes the effect's key and shows the sheet
                                // once more.
                                showTopUpNotSupportedBottomSheet = false
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                Log.e("Wallet0xTagDebug", "Ошибка при показе TopUpNotSupportedBottomSheet: ${e.message}")
                // If showing the sheet fails, the flag is cleared too, so a later attempt can
                // start the effect again.
                showTopUpNotSupportedBottomSheet = false
            }
        }
    }
}
