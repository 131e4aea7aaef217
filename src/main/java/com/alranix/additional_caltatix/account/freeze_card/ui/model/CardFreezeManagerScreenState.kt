/*
 * UI states of a freeze or unfreeze request; Success carries the message together with whether the
 * card ended up frozen.
 */
package com.alranix.additional_caltatix.account.freeze_card.ui.model

sealed class CardFreezeManagerScreenState {
    object Initial : CardFreezeManagerScreenState()
    object Loading : CardFreezeManagerScreenState()
    data class Success(val message: String, val isFrozen: Boolean) : CardFreezeManagerScreenState()
    data class Error(val message: String) : CardFreezeManagerScreenState()
}
