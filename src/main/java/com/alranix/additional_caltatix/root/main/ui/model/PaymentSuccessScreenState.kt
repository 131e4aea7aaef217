/*
 * Null until a payment-success event arrives; Result keeps it until clearPaymentSuccess resets it.
 */
package com.alranix.additional_caltatix.root.main.ui.model

import com.alranix.additional_caltatix.root.sse_payment_success_received.data.model.PaymentSuccessModel

sealed interface PaymentSuccessScreenState {
    object Null : PaymentSuccessScreenState
    class Result(val response: PaymentSuccessModel) : PaymentSuccessScreenState
}
