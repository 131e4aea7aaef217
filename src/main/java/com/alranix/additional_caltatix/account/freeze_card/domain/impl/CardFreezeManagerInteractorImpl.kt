/*
 * Passes freeze and unfreeze requests straight to the repository and adds no checks or state. The
 * repository's callback reaches the caller unchanged, on whatever thread the repository uses.
 */
package com.alranix.additional_caltatix.account.freeze_card.domain.impl

import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerInteractor
import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerRepository
import com.alranix.additional_caltatix.account.freeze_card.domain.model.CardFreezeManagerResponse

class CardFreezeManagerInteractorImpl(
    private val cardToFreezeManagerRepository: CardFreezeManagerRepository
) : CardFreezeManagerInteractor {

    override fun freezeCard(cardId: String, onResult: (CardFreezeManagerResponse) -> Unit) =
        cardToFreezeManagerRepository.freezeCard(cardId, onResult)

    override fun unfreezeCard(cardId: String, onResult: (CardFreezeManagerResponse) -> Unit) =
        cardToFreezeManagerRepository.unfreezeCard(cardId, onResult)
}
