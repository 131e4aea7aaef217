package com.alranix.additional_caltatix.no_account.register_verification.ui.model

import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel

/**
 * The state of a request for an e-mail code (registration, or a new code on verification).
 */
sealed interface EmailVerificationScreenState {
    object Null : EmailVerificationScreenState
    object Loading : EmailVerificationScreenState
    class Success(val data: GetCodeSuccessModel) : EmailVerificationScreenState
    class Error(val message: String) : EmailVerificationScreenState
}
