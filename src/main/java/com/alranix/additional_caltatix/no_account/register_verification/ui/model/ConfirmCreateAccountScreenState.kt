package com.alranix.additional_caltatix.no_account.register_verification.ui.model

import com.alranix.additional_caltatix.root.model.VerificationSuccessModel

/**
 * The state of the registration code check: on success, the new account's tokens.
 */
sealed interface ConfirmCreateAccountScreenState {
    object Null : ConfirmCreateAccountScreenState
    object Loading : ConfirmCreateAccountScreenState
    class Success(val data: VerificationSuccessModel) : ConfirmCreateAccountScreenState
    class Error(val message: String) : ConfirmCreateAccountScreenState
}
