package com.alranix.additional_caltatix.no_account.login.ui.presentation.model

import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel

/**
 * Sealed interface representing possible UI states for the Login screen.
 */
sealed interface LoginScreenState {
    object Loading : LoginScreenState
    class Error(val message: String) : LoginScreenState
    class Success(val data: GetCodeSuccessModel) : LoginScreenState
    /**
     * Initial and reset state, set at creation and by clearStates, meaning no request is pending
     * or shown.
     */
    object Null : LoginScreenState
    object InvalidCredentials : LoginScreenState
}
