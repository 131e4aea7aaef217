package com.alranix.additional_caltatix.account.card_variants.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListInteractor

/**
 * The card catalogue plus the KYC steps of ordering a card. A locked step is reopened by the
 * screen if it is closed by any way other than its own buttons.
 */
class BuyCardViewModel(
    interactor: CurrentCardListInteractor
) : CurrentCardListViewModel(interactor) {

    var showPersonalDataInputScreen by mutableStateOf(false)
        private set
    var personalDataInputLocked by mutableStateOf(false)
        private set
    var showKycStatusScreen by mutableStateOf(false)
        private set
    var kycStatusScreenLocked by mutableStateOf(false)
        private set
    var phoneVerificationCompleted by mutableStateOf(false)
        private set

    fun showPersonalDataInput() { showPersonalDataInputScreen = true }
    fun hidePersonalDataInput() { showPersonalDataInputScreen = false }
    fun lockPersonalDataInput() { personalDataInputLocked = true }
    fun unlockPersonalDataInput() { personalDataInputLocked = false }

    fun showKycStatusScreen() { showKycStatusScreen = true }
    fun hideKycStatusScreen() { showKycStatusScreen = false }
    fun lockKycStatusScreen() { kycStatusScreenLocked = true }
    fun unlockKycStatusScreen() { kycStatusScreenLocked = false }

    fun setPhoneVerificationCompleted() { phoneVerificationCompleted = true }
}
