/*
 * Domain entry point for cancelling a pending payment by order id. The result arrives through
 * onResponse.
 */
package com.alranix.additional_caltatix.account.pay_for_card.domain.api

import com.alranix.additional_caltatix.account.pay_for_card.domain.model.CancelPaymentResponse

interface CancelPaymentInteractor {
    fun cancelPayment(orderId: String, onResponse: (CancelPaymentResponse) -> Unit)
}
