package com.alranix.additional_caltatix.no_account.login_email_verification.ui.model

import com.alranix.additional_caltatix.root.model.VerificationSuccessModel

/**
 * The state of the login code check: on success, the account's tokens.
 */
sealed interface ConfirmLoginAccountScreenState {
    object Null : ConfirmLoginAccountScreenState
    object Loading : ConfirmLoginAccountScreenState
    class Success(val data: VerificationSuccessModel) : ConfirmLoginAccountScreenState
    class Error(val message: String) : ConfirmLoginAccountScreenState
}
