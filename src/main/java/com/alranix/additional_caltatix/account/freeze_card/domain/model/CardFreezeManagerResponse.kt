/*
 * Outcome of a freeze or unfreeze request; each case carries a message.
 */
package com.alranix.additional_caltatix.account.freeze_card.domain.model

sealed class CardFreezeManagerResponse {
    data class Success(val message: String) : CardFreezeManagerResponse()
    data class Error(val message: String) : CardFreezeManagerResponse()
}
