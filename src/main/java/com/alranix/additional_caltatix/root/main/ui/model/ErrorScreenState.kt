/*
 * Null until a payment-error event arrives; Error then holds that event's PaymentErrorModel.
 */
package com.alranix.additional_caltatix.root.main.ui.model

import com.alranix.additional_caltatix.root.sse_payment_error_received.data.model.PaymentErrorModel

sealed interface ErrorScreenState {
    object Null : ErrorScreenState
    class Error(val response: PaymentErrorModel) : ErrorScreenState
}
