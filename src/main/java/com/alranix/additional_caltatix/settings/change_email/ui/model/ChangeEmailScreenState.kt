/*
 * Holds the states of the request that sends a change-email code: idle, loading, success with its
 * model, or an error message.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.model

import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel

sealed interface ChangeEmailScreenState {

    object Null: ChangeEmailScreenState

    object Loading: ChangeEmailScreenState

    class Result(
        val model: GetCodeSuccessModel
    ) : ChangeEmailScreenState

    class Error(
        val message: String
    ) : ChangeEmailScreenState
}
