/*
 * Data-side contract for freezing and unfreezing a card by id, answering with Success or Error
 * through onResult.
 */
package com.alranix.additional_caltatix.account.freeze_card.domain.api

import com.alranix.additional_caltatix.account.freeze_card.domain.model.CardFreezeManagerResponse

interface CardFreezeManagerRepository {
    fun freezeCard(cardId: String, onResult: (CardFreezeManagerResponse) -> Unit)
    fun unfreezeCard(cardId: String, onResult: (CardFreezeManagerResponse) -> Unit)
}
