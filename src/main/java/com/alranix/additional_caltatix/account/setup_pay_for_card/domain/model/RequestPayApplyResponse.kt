/*
 * The outcome of a card payment or top-up request: either the server's deposit details, or the
 * error message when the request failed.
 */
package com.alranix.additional_caltatix.account.setup_pay_for_card.domain.model

import com.alranix.additional_caltatix.account.setup_pay_for_card.data.model.RequestPayForCardResponseModel

sealed class RequestPayApplyResponse {
    data class Success(val result: RequestPayForCardResponseModel) : RequestPayApplyResponse()
    data class Error(val message: String) : RequestPayApplyResponse()
}
