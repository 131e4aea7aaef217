/*
 * Adapts a confirm callback to a no-argument function; invoking runs it.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

internal class CancelPaymentConfirmAction(private val onConfirm: () -> Unit) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }
}
