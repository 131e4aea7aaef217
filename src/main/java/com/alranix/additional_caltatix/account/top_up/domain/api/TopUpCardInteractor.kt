package com.alranix.additional_caltatix.account.top_up.domain.api

import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse

interface TopUpCardInteractor {
    /** Opens a top-up of the card [cardProviderId] paid in [token] on [network]; onResponse gets the deposit details. */
    fun topUpCard(cardProviderId: String, network: String, token: String, onResponse: (RequestPayApplyResponse) -> Unit)
}
