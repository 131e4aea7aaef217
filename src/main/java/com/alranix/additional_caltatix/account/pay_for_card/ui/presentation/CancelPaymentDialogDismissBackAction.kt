/*
 * Dismissal wrapper where each invoke simply forwards to the supplied back-press callback.
 */
package com.alranix.additional_caltatix.account.pay_for_card.ui.presentation

internal class CancelPaymentDialogDismissBackAction(
    private val onBackPressed: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBackPressed()
    }
}
