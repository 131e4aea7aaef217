/*
 * Wraps a confirm callback, and each invoke of this object calls it once.
 */
package com.alranix.additional_caltatix.account.pay_for_card.ui.presentation

internal class CancelPaymentDialogConfirmAction(
    private val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }
}
