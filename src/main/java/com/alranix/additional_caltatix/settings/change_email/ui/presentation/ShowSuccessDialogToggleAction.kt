/*
 * Flips a shared Boolean state each time it is invoked.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.presentation

import androidx.compose.runtime.MutableState

internal class ShowSuccessDialogToggleAction(private val canShowPinCode: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        toggleCanShowPinCode()
    }

    /**
     * Toggles the [canShowPinCode]
     */
    private fun toggleCanShowPinCode() {
        // Each call inverts the current value, so two calls in a row restore it: false becomes
        // true, then false again.
        canShowPinCode.value = !canShowPinCode.value
    }
}
