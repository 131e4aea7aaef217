/*
 * Sets the shared isLoading state to true; nothing here sets it back to false.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.presentation

import androidx.compose.runtime.MutableState

internal suspend inline fun changeEmailScreenLoadingEffect(isLoading: MutableState<Boolean>) {
    isLoading.value = true
}
