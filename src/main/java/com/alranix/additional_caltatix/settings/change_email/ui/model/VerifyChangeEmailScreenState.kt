/*
 * Holds the states of the change-email verification request; on success it carries text that the
 * screen shows in its success sheet.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.model

sealed interface VerifyChangeEmailScreenState {

    object Null: VerifyChangeEmailScreenState

    object Loading: VerifyChangeEmailScreenState

    class Result(
        val model: String
    ) : VerifyChangeEmailScreenState

    class Error(
        val message: String
    ) : VerifyChangeEmailScreenState
}
