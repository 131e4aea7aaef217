/*
 * Passes the card payment request straight to the repository, which does the work and calls
 * onResponse. Nothing is checked or changed here, so the callback arrives on whatever thread the
 * repository uses.
 */
package com.alranix.additional_caltatix.account.setup_pay_for_card.domain.impl

import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.api.RequestPayForCardInteractor
import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.api.RequestPayForCardRepository
import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse
import com.alranix.additional_caltatix.root.model.BaseRechargeSettings

class RequestPayForCardInteractorImpl(
    private val repository: RequestPayForCardRepository
) : RequestPayForCardInteractor {

    override fun requestPayForCard(
        providerId: Int,
        settings: BaseRechargeSettings,
        onResponse: (RequestPayApplyResponse) -> Unit
    ) {
        repository.requestPayForCard(providerId, settings, onResponse)
    }
}
