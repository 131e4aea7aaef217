/*
 * The payment request as its screen shows it: not asked yet, waiting, failed with a message, or
 * the deposit details together with the settings they were requested with.
 */
package com.alranix.additional_caltatix.account.setup_pay_for_card.ui.model

import com.alranix.additional_caltatix.account.setup_pay_for_card.data.model.RequestPayForCardResponseModel
import com.alranix.additional_caltatix.root.model.BaseRechargeSettings

sealed class RequestPayApplyScreenState {
    object Null : RequestPayApplyScreenState()
    object Loading : RequestPayApplyScreenState()
    data class Error(val message: String) : RequestPayApplyScreenState()
    data class Result(
        val model: RequestPayForCardResponseModel,
        val baseRechargeSettings: BaseRechargeSettings
    ) : RequestPayApplyScreenState()
}
