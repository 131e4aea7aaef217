/*
 * Wraps the given onDismiss callback as a zero-argument function that runs it on each invoke.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.presentation

internal class ShowSuccessDialogDismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        dismiss()
    }

    /**
     * Invokes the [onDismiss]
     */
    private fun dismiss() {
        onDismiss.invoke()
    }

}
