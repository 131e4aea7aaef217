package com.alranix.additional_caltatix.account.freeze_card.ui.model

/** The card home's freeze or unfreeze request. */
sealed class FreezeCardScreenState {
    object Null : FreezeCardScreenState()
    object Loading : FreezeCardScreenState()
    data class Error(val message: String) : FreezeCardScreenState()
    data class Success(val message: String) : FreezeCardScreenState()
}
