/*
 * Shows the enabled card layouts, lets the user pick one, and drives the ordering flow from there:
 * order summary, KYC or phone checks, a delivery address for physical cards, payment setup, and
 * finally the payment screen. Local remembered flags decide which overlay is open. The open and
 * locked state of the personal-data and KYC-status screens lives in BuyCardViewModel, and the
 * pay-apply request and its result live in RootAccountViewModel. Two Crossfades turn view-model
 * states into spinner flags, toasts and the PayScreen data. Overlays are emitted after the list,
 * so later blocks draw on top of earlier ones.
 */
package com.alranix.additional_caltatix.account.card_variants.ui.presentation

import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel
import org.koin.java.KoinJavaComponent
import com.alranix.R
import com.alranix.additional_caltatix.account.card_variants.data.model.CardLayout
import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.account.card_variants.ui.model.CardVariantsScreenState
import com.alranix.additional_caltatix.account.card_variants.ui.view_model.BuyCardViewModel
import com.alranix.additional_caltatix.account.delivery.ui.presentation.DeliveryAddressScreen
import com.alranix.additional_caltatix.account.order_card.ui.presentation.OrderCardScreen
import com.alranix.additional_caltatix.account.pay_for_card.ui.presentation.PayScreen
import com.alranix.additional_caltatix.account.pay_for_card.ui.view_model.PayViewModel
import com.alranix.additional_caltatix.account.setup_pay_for_card.ui.model.RequestPayApplyScreenState
import com.alranix.additional_caltatix.account.setup_pay_for_card.ui.presentation.SetupPayForCard
import com.alranix.additional_caltatix.account.verification.ui.presentation.PhoneVerificationScreen
import com.alranix.additional_caltatix.kyc.ui.model.VerificationStatus
import com.alranix.additional_caltatix.kyc.ui.presentation.personal_data_input.PersonalDataInputScreen
import com.alranix.additional_caltatix.kyc.ui.presentation.verification_status.VerificationStatusScreen
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.model.RechargeSettings
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * Passing null for onClickBack hides the back button, and the KYC status back and pending actions
 * then only close that screen. The vm default comes from Koin's root scope rather than from a
 * view-model owner.
 */
@Composable
fun CardVariantsListScreen(
    onClickBack: (() -> Unit)? = null,
    buyCardViewModel: BuyCardViewModel = koinViewModel(),
    vm: RootAccountViewModel = KoinJavaComponent.getKoin().scopeRegistry.rootScope.get<RootAccountViewModel>(),
    payViewModel: PayViewModel = koinViewModel(),
) {
    // Drives the small spinner over the list. Only the catalogue request in
    // cardVariantsScreenState sets it.
    var isLoading by remember { mutableStateOf(false) }
    // Drives the full-screen blocking spinner. Only the pay-apply request in
    // vm.requestPayApplyScreenState sets it.
    var isLoadingScreen by remember { mutableStateOf(false) }
    // True while OrderCardScreen is open. Next, the setup back button and the KYC "other status"
    // retry all set it.
    var showOrderCard by remember { mutableStateOf(false) }
    var showSetupPayForCard by remember { mutableStateOf(false) }
    // Set when mobileDidSet is exactly 0. Cleared by the verification screen's own next or back
    // actions.
    var showPhoneVerificationScreen by remember { mutableStateOf(false) }
    // Opened only for cards whose card_type equals "Physics", ignoring case, once KYC has passed.
    var showDeliveryAddressScreen by remember { mutableStateOf(false) }

    // Global KYC Status screen state
    var kycStatusToShow by remember { mutableStateOf(VerificationStatus.PENDING) }
    // Becomes true only after personal data is submitted, so the pending status screen shown next
    // has no back button. Every exit from the status screen clears it again.
    var hideBackButtonOnVerificationStatus by remember { mutableStateOf(false) }
    // Stays null until a row is tapped. The Next button is disabled while it is null.
    var selectedCard by remember { mutableStateOf<CardLayout?>(null) }
    // Holds only the layouts with isEnabled == 1. It is refilled whenever the Result branch below
    // composes.
    var listCardVariants by remember { mutableStateOf<List<CardLayout>>(listOf()) }

    // Read from the view model's state in every pass, so the order-card and setup blocks below
    // always see the loaded catalogue.
    val fullInfo: CardVariantsModel? = (buyCardViewModel.cardVariantsScreenState as? CardVariantsScreenState.Result)?.model

    // Sync UI state with ViewModel locking state as a safety net
    LaunchedEffect(buyCardViewModel.showPersonalDataInputScreen) {
        // The effect reruns each time the visibility flag changes. Hiding the screen while it is
        // still locked therefore shows it again, which is why every exit path unlocks before it
        // hides.
        if (!buyCardViewModel.showPersonalDataInputScreen && buyCardViewModel.personalDataInputLocked) {
            // If personal data input was closed but it's still locked, reopen it
            buyCardViewModel.showPersonalDataInput()
        }
    }

    // onClose hides the status screen without unlocking it. A status screen opened locked for a
    // pending or rejected user is therefore shown again right away by this effect.
    LaunchedEffect(buyCardViewModel.showKycStatusScreen) {
        if (!buyCardViewModel.showKycStatusScreen && buyCardViewModel.kycStatusScreenLocked) {
            // If KYC status screen was closed but it's still locked, reopen it
            buyCardViewModel.showKycStatusScreen()
        }
    }

    // Request the current cards list once
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the request fires once each time this screen enters composition, not
        // on recomposition.
        buyCardViewModel.getCurrentCardsList()
    }

    // Only the context of this view is used, as the host for the error toasts.
    val view = LocalView.current

    // This Crossfade draws nothing. Its branches only map the catalogue state onto isLoading,
    // toasts and the card list.
    Crossfade(
        targetState = buyCardViewModel.cardVariantsScreenState,
        label = "",
    ) { screenState ->
        when (screenState) {
            // Crossfade composes a branch again while it fades out: only the current state sets the spinner.
            is CardVariantsScreenState.Loading -> {
                if (buyCardViewModel.cardVariantsScreenState == screenState) isLoading = true
            }
            is CardVariantsScreenState.Error -> {
                // LaunchedEffect(Unit) shows the toast once each time this branch enters
                // composition, not on every recomposition.
                isLoading = false
                LaunchedEffect(Unit) {
                    Toast.makeText(view.context, screenState.message, Toast.LENGTH_SHORT).show()
                }
            }
            is CardVariantsScreenState.Result -> {
                isLoading = false
                // Writing state during composition schedules another pass that shows the list. For
                // example, layouts with isEnabled 1, 0 and 1 leave two rows.
                listCardVariants = screenState.model.card_layouts.filter { it.isEnabled == 1 }
            }
            else -> Unit
        }
    }
    // Like the one above, this Crossfade draws nothing. It follows the pay-apply request started
    // from SetupPayForCard.
    Crossfade(
        targetState = vm.requestPayApplyScreenState,
        label = "",
    ) { screenState ->
        when(screenState) {
            is RequestPayApplyScreenState.Loading -> {
                // Checked against the live state for the same reason as the catalogue spinner: the
                // fading-out pass of an old Loading must not switch the blocker back on.
                if (vm.requestPayApplyScreenState == screenState) isLoadingScreen = true
            }
            is RequestPayApplyScreenState.Error -> {
                isLoadingScreen = false
                LaunchedEffect(Unit) {
                    Toast.makeText(view.context, screenState.message, Toast.LENGTH_SHORT).show()
                }
            }
            // Only the first pass acts, or the timer of the opened PayScreen would be reset again.
            is RequestPayApplyScreenState.Result -> if (vm.requestPayApplyScreenState == screenState) {
                // The timer is reset before buyCardFullData is set, so PayScreen starts with a
                // fresh timer.
                payViewModel.resetTimer()
                // Moving the state to Null makes the Result branch act only once. It also removes
                // this content from the next Crossfade pass.
                vm.requestPayApplyScreenState = RequestPayApplyScreenState.Null
                // Once this is non-null, the PayScreen block below is shown. Clearing it closes
                // PayScreen again.
                vm.buyCardFullData = RechargeSettings(
                    payModel = screenState.model,
                    selectedNetwork = screenState.baseRechargeSettings.selectedNetwork,
                    selectedCurrency = screenState.baseRechargeSettings.selectedCurrency,
                    minPay = screenState.baseRechargeSettings.minPay,
                    maxPay = screenState.baseRechargeSettings.maxPay,
                    isPhysicalCard = screenState.baseRechargeSettings.isPhysicalCard,
                    tronGasFee = screenState.baseRechargeSettings.tronGasFee
                )
                isLoadingScreen = false
            }
            // Null is both the idle state and the state after a handled result, so there is
            // nothing to do.
            RequestPayApplyScreenState.Null -> Unit
        }
    }

    // The no-op clickable with no indication consumes taps that reach the background without any
    // visual feedback.
    Image(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {},
            ),
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        contentScale = ContentScale.Crop
    )

    // The main content is laid out over the background and under every overlay emitted later.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth()
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The back button only appears when a handler was passed in. The title stays centred
            // either way.
            if (onClickBack != null) {
                ButtonBack { onClickBack() }
            }
            HeadText(
                text = stringResource(R.string.choose_a_card_type),
                modifier = Modifier.align(Alignment.Center)
            )
        }

        VSpacer(20.dp)

        Text(
            text = stringResource(R.string.Select_your_card),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        // weight(1f) gives the list the height left over in the column, which keeps the Next
        // button pinned at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(
                vertical = 8.dp
            )
        ) {
            // Each item gets the whole filtered list plus its index and the current selection. A
            // tap stores that layout as selectedCard.
            items(listCardVariants.size) { index ->
                CardVariantsItem(
                    cardList = listCardVariants,
                    selectedCard = selectedCard,
                    index = index,
                    onClick = { selectedCard = listCardVariants[index] }
                )
            }
        }

        VSpacer(16.dp)

        // Next only opens the order overlay. The KYC checks happen later, when the order is
        // confirmed there.
        ButtonPrimaryYellow(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.Button_Next), onClick = {
            showOrderCard = true
        }, enabled = selectedCard != null)
    }

    // PayScreen stays open as long as buyCardFullData is non-null. Its back action clears that
    // value, which closes it.
    vm.buyCardFullData?.let { fullData ->
        PayScreen(
            payModel = fullData.payModel,
            selectedNetwork = fullData.selectedNetwork,
            selectedCurrency = fullData.selectedCurrency,
            minPay = fullData.minPay,
            maxPay = fullData.maxPay,
            isPhysicalCard = fullData.isPhysicalCard,
            onBackClick = {
                vm.buyCardFullData = null
            },
            mainVm = vm
        )
    }

    if (showOrderCard) {
        // With no selection, this return ends the whole composable for this pass, so nothing
        // emitted after this point is drawn.
        val card = selectedCard ?: return
        // Needs the loaded catalogue, or the `!!` throws. A null monthly_fee becomes 0.0, so 4.99
        // gives 4.99f and null gives 0.0f.
        val monthlyFee = (fullInfo!!.monthly_fee ?: 0.0).toFloat()
        // Confirming the order closes this overlay and routes by the card's kycType. FULL_KYC
        // checks the user's kycStatus. PHONE_REQUIRED checks only the phone. Any other value goes
        // straight to payment setup.
        OrderCardScreen(
            selectedCard = card,
            monthlyFee = monthlyFee,
            onDismiss = {
                // Reset the screen state
                showOrderCard = false
            },
            onOrderCard = {
                // Reset the screen state
                showOrderCard = false
                // Check KYC based on the selected card kycType
                when (selectedCard?.kycType) {
                    "FULL_KYC" -> {
                        // Two spellings are accepted for each of the rejected, pending and passed
                        // outcomes. Any other value, including a null user or status, falls to the
                        // data-entry branch.
                        when (vm.userData?.kycStatus) {
                            "REJECT", "REJECTED" -> {
                                // Show KYC Status with Rejected
                                kycStatusToShow = VerificationStatus.REJECTED
                                buyCardViewModel.lockKycStatusScreen() // Prevent closing the screen

                                buyCardViewModel.showKycStatusScreen()
                            }
                            "PENDING", "PROCESSING" -> {
                                // Show KYC Status with Pending
                                kycStatusToShow = VerificationStatus.PENDING
                                buyCardViewModel.lockKycStatusScreen() // Prevent closing the screen

                                buyCardViewModel.showKycStatusScreen()
                            }
                            "PASS", "APPROVED" -> {
                                // KYC passed: physical cards need a delivery address first
                                if (selectedCard?.card_type.equals("Physics", true)) {
                                    // The check is case-insensitive, so "PHYSICS" also matches,
                                    // and a null card_type gives false and goes to payment setup.
                                    showDeliveryAddressScreen = true
                                } else {
                                    showSetupPayForCard = true
                                }
                            }
                            else -> {
                                // Missing / not complete KYC: trigger Personal Data Input screen
                                // Check if phone verification is needed first
                                if (vm.userData?.mobileDidSet == 0) {
                                    // Only an exact 0 asks for the phone. If userData is null,
                                    // null != 0 and the user goes on to personal data input.
                                    showPhoneVerificationScreen = true
                                } else {
                                    // This path does not lock the screen, so hiding it here does
                                    // not make the effect above reopen it.
                                    buyCardViewModel.showPersonalDataInput()
                                }
                            }
                        }
                    }
                    "PHONE_REQUIRED" -> {
                        // Check phone verification
                        if (vm.userData?.mobileDidSet == 0) {
                            // As with FULL_KYC, a null userData skips phone verification and goes
                            // to setup.
                            showPhoneVerificationScreen = true
                        } else {
                            // Phone verified, go to setup pay for card
                            showSetupPayForCard = true
                        }
                    }
                    else -> {
                        // NO_KYC or other types: go directly to setup pay for card
                        showSetupPayForCard = true
                    }
                }
            },
            rootAccountViewModel = vm
        )
    }

    if (showSetupPayForCard) {
        // This returns from the whole composable, like the order block. Setup needs both the
        // catalogue and a selection.
        if (fullInfo == null || selectedCard == null) return


        // Back returns to the order overlay. Next fires requestPayApply with the card's
        // provider_id and closes both overlays. Progress and the result then arrive through the
        // second Crossfade.
        SetupPayForCard(
            card = selectedCard!!,
            info = fullInfo,
            onClickBack = {
                showOrderCard = true
                showSetupPayForCard = false
            },
            onClickNext = { baseSettings ->
                vm.requestPayApply(selectedCard!!.provider_id, baseSettings)
                showOrderCard = false
                showSetupPayForCard = false
            }
        )
    }
    // This is drawn over the list while the catalogue loads, but it does not cover the screen
    // background.
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(start = 24.dp, end = 16.dp)
                    .size(48.dp),
                color = ComposeAppTheme.colors.grey,
                strokeWidth = 2.dp
            )
        }

    }
    // The background image with a no-op clickable hides the content underneath and swallows taps
    // until the request ends.
    if (isLoadingScreen) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            Image(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = {},
                    ),
                painter = painterResource(id = R.drawable.app_bg),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(start = 24.dp, end = 16.dp)
                    .size(48.dp),
                color = ComposeAppTheme.colors.grey,
                strokeWidth = 4.dp
            )
        }

    }

    // Phone Verification Screen - show if needed
    if (showPhoneVerificationScreen) {
        // A null selection gives an empty blocked list.
        PhoneVerificationScreen(
            blockedCodes = selectedCard?.blockedCodes ?: emptyList(),
            onNext = { phone ->
                showPhoneVerificationScreen = false
                buyCardViewModel.setPhoneVerificationCompleted()
                showOrderCard = false
                showSetupPayForCard = false
                showDeliveryAddressScreen = false
                buyCardViewModel.hideKycStatusScreen()
                buyCardViewModel.hidePersonalDataInput()
                vm.buyCardFullData = null

                // Check if KYC is still required
                if (selectedCard?.kycType == "FULL_KYC") {
                    // Show Personal Data Input screen
                    buyCardViewModel.lockPersonalDataInput()
                    // For FULL_KYC, the data screen opens locked, so the effect above brings it
                    // back if it is hidden by any path that does not unlock it first.
                    buyCardViewModel.showPersonalDataInput()
                } else {
                    // Go to card creation steps
                    showSetupPayForCard = true
                }
            },
            onBack = { 
                showPhoneVerificationScreen = false
            }
        )
    }

    // Delivery Address Screen (for physical cards) - show if needed
    if (showDeliveryAddressScreen) {
        // Back only closes this screen. Next moves straight to payment setup.
        DeliveryAddressScreen(
            onBack = { 
                showDeliveryAddressScreen = false
            },
            onNext = {
                showDeliveryAddressScreen = false
                // After delivery address is saved, proceed to SetupPayForCard
                showSetupPayForCard = true
            }
        )
    }

    // Personal Data Input Screen - show if needed
    if (buyCardViewModel.showPersonalDataInputScreen) {
        // Both actions unlock before they hide, so the visibility effect does not reopen the
        // screen. Back returns to the order overlay. Next shows the pending status with its back
        // button hidden.
        PersonalDataInputScreen(
            onBack = { 
                buyCardViewModel.unlockPersonalDataInput()
                buyCardViewModel.hidePersonalDataInput()
                // Return to the order card screen
                showOrderCard = true
            },
            onNext = {
                buyCardViewModel.unlockPersonalDataInput()
                buyCardViewModel.hidePersonalDataInput()
                // After personal data is submitted, go directly to PENDING status
                kycStatusToShow = VerificationStatus.PENDING
                hideBackButtonOnVerificationStatus = true // Hide back button on verification status
                buyCardViewModel.showKycStatusScreen()
            }
        )
    }

    // KYC Status Screen - show if needed
    if (buyCardViewModel.showKycStatusScreen) {
        // Use the VerificationStatus that was set when showing this screen
        VerificationStatusScreen(
            verificationStatus = kycStatusToShow,
            onBack = {
                run {
                    // Unlocking comes first, so the hide is not undone by the status-screen
                    // effect.
                    buyCardViewModel.unlockKycStatusScreen()
                    buyCardViewModel.hideKycStatusScreen()
                }
                hideBackButtonOnVerificationStatus = false // Reset the flag
                // Go back via the custom onClickBack, if any
                if (onClickBack != null) {
                    // When no handler was given, the status screen simply closes and the card list
                    // shows again.
                    onClickBack.invoke()
                }
            },
            onTryAgain = {
                // Handle "Try again" button clicks based on verification status
                when (kycStatusToShow) {
                    // A pending user leaves the flow the same way as the back action.
                    VerificationStatus.PENDING -> {
                        // For PENDING status, go back to the previous screen
                        buyCardViewModel.unlockKycStatusScreen()
                        buyCardViewModel.hideKycStatusScreen()
                        hideBackButtonOnVerificationStatus = false // Reset the flag
                        if (onClickBack != null) {
                            onClickBack.invoke()
                        }
                    }
                    // The rejected case reopens data entry without locking it.
                    VerificationStatus.REJECTED -> {
                        // For REJECTED status, reopen personal data input
                        buyCardViewModel.unlockKycStatusScreen()
                        buyCardViewModel.hideKycStatusScreen()
                        hideBackButtonOnVerificationStatus = false // Reset the flag
                        buyCardViewModel.showPersonalDataInput()
                    }
                    else -> {
                        // For other statuses, proceed to order card screen
                        buyCardViewModel.unlockKycStatusScreen()
                        buyCardViewModel.hideKycStatusScreen()
                        hideBackButtonOnVerificationStatus = false // Reset the flag
                        // Any other status goes back to the order overlay, where confirming runs
                        // the KYC routing again.
                        showOrderCard = true
                    }
                }
            },
            onPass = {
                // After KYC status screen is passed, check if delivery address is needed. A screen
                // opened locked (pending or rejected) is unlocked, or it would reopen at once.
                buyCardViewModel.unlockKycStatusScreen()
                buyCardViewModel.hideKycStatusScreen()
                if (selectedCard?.card_type.equals("Physics", true)) {
                    // The same physical-card test as in the order branch decides between the
                    // address screen and payment setup.
                    showDeliveryAddressScreen = true
                } else {
                    showSetupPayForCard = true
                }
            },
            onClose = { 
                // Close the KYC Status screen
                buyCardViewModel.hideKycStatusScreen()
            },
            hideBackButton = hideBackButtonOnVerificationStatus
        )
    }
}

/**
 * Draws white 16sp text. The caller's modifier handles placement, which is centring within the
 * header box here.
 */
@Composable
fun HeadText(
    text: String,
    modifier: Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = Color.White,
        fontSize = 16.sp,
    )
}
