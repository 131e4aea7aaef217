/*
 * Holds the message text of a payment error.
 */
package com.alranix.additional_caltatix.root.sse_payment_error_received.data.model

data class PaymentErrorModel(
    val message: String
)
