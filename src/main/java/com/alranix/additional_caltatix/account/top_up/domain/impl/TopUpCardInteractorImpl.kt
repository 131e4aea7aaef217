/*
 * Hands a top-up request to the repository unchanged; the result, and the thread it arrives on,
 * come from the repository.
 */
package com.alranix.additional_caltatix.account.top_up.domain.impl

import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse
import com.alranix.additional_caltatix.account.top_up.domain.api.TopUpCardInteractor
import com.alranix.additional_caltatix.account.top_up.domain.api.TopUpCardRepository

class TopUpCardInteractorImpl(private val topUpCardRepository: TopUpCardRepository) : TopUpCardInteractor {
    override fun topUpCard(cardProviderId: String, network: String, token: String, onResponse: (RequestPayApplyResponse) -> Unit) =
        topUpCardRepository.topUpCard(cardProviderId, network, token, onResponse)
}
