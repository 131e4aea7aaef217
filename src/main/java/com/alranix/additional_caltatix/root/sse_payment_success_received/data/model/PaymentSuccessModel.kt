/*
 * Immutable data class holding one message string for a payment-success event.
 */
package com.alranix.additional_caltatix.root.sse_payment_success_received.data.model

data class PaymentSuccessModel (
    val message: String,
)
