/*
 * Wraps a back-button callback as a no-argument function object.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

internal class CancelPaymentBackPressedButtonAction(
    private val onBackPressed: () -> Unit
) : () -> Unit {
    override fun invoke() = onBackPressed()
}
