/*
 * Outcome of a password-change verification: Success or Error, each carrying only a message
 * string.
 */
package com.alranix.additional_caltatix.settings.change_password.domain.model

sealed interface VerifyChangePasswordResponse {
    class Success(val message: String) : VerifyChangePasswordResponse
    class Error(val message: String) : VerifyChangePasswordResponse
}
