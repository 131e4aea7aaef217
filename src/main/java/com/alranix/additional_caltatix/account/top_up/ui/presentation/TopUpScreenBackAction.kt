/*
 * Wraps a back-click callback as a function object that forwards each call to it.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

internal class TopUpScreenBackAction(
    private val onBackClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
