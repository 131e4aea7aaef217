/*
 * A zero-argument action that does nothing, for callers that require a callback.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.presentation

internal object ChangeEmailScreenNoOpAction : () -> Unit {
    override fun invoke() {
        noOp()
    }

    private fun noOp() {
        // Just do nothing
    }
}
