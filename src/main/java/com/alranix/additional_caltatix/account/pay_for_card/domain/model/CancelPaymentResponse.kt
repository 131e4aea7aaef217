/*
 * Result of a payment cancellation: success with no data, or an error message.
 */
package com.alranix.additional_caltatix.account.pay_for_card.domain.model

sealed class CancelPaymentResponse {
    object Success : CancelPaymentResponse()
    data class Error(val message: String) : CancelPaymentResponse()
}
