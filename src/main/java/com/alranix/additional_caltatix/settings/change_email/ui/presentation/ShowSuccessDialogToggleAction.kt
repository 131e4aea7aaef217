package com.alranix.additional_caltatix.settings.change_email.ui.presentation

import androidx.compose.runtime.MutableState

internal class ShowSuccessDialogToggleAction(private val canShowPinCodeDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        toggleCanShowPinCode()
    }

    /**
     * Toggles the [canShowPinCodeDelegate]
     */
    private fun toggleCanShowPinCode() {
        // Each call flips the current value, so two calls in a row restore the original state.
        var canShowPinCode = canShowPinCodeDelegate.value
        canShowPinCode = !canShowPinCode
        canShowPinCodeDelegate.value = canShowPinCode
    }
}
