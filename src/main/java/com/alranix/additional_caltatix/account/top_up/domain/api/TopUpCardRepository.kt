package com.alranix.additional_caltatix.account.top_up.domain.api

import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse

interface TopUpCardRepository {
    /** onResponse is called off the main thread. */
    fun topUpCard(cardProviderId: String, network: String, token: String, onResponse: (RequestPayApplyResponse) -> Unit)
}
