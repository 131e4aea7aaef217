/*
 * The data side of the card payment request, which the interactor calls. An implementation
 * delivers one RequestPayApplyResponse through onResponse instead of returning a value.
 */
package com.alranix.additional_caltatix.account.setup_pay_for_card.domain.api

import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model.RequestPayApplyResponse
import com.alranix.additional_caltatix.root.model.BaseRechargeSettings

interface RequestPayForCardRepository {

    fun requestPayForCard(providerId: Int, settings: BaseRechargeSettings, onResponse: (RequestPayApplyResponse) -> Unit)
}
