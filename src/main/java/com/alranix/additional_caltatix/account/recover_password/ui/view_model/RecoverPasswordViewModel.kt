/*
 * Exposes one Compose-observed state per request: codeStateLD for sending the code and
 * recoverStateLD for the recovery itself. Each request sets Loading synchronously. A
 * viewModelScope coroutine then calls UserService and stores Success with its return value, or
 * Error with the exception's message, falling back to toString() when the message is null.
 * clearState puts both states back to Null.
 */
package com.alranix.additional_caltatix.account.recover_password.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.no_account.login_email_verification.ui.model.ConfirmLoginAccountScreenState
import com.alranix.additional_caltatix.no_account.register_verification.ui.model.EmailVerificationScreenState
import com.alranix.additional_caltatix.root.network.UserService
import kotlinx.coroutines.launch

/**
 * Password recovery: an e-mailed code, then the code with a new password, which logs the user in.
 */
class RecoverPasswordViewModel(private val userService: UserService) : ViewModel() {

    var codeStateLD: EmailVerificationScreenState by mutableStateOf(EmailVerificationScreenState.Null)
        private set

    var recoverStateLD: ConfirmLoginAccountScreenState by mutableStateOf(ConfirmLoginAccountScreenState.Null)
        private set

    fun sendCode(email: String) {
        codeStateLD = EmailVerificationScreenState.Loading
        // viewModelScope uses Dispatchers.Main.immediate, so the result is written on the main
        // thread.
        viewModelScope.launch {
            codeStateLD = try {
                EmailVerificationScreenState.Success(userService.recoverPassword(email))
            } catch (e: Exception) {
                EmailVerificationScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    /**
     * Calling this again while a request is in flight starts a second coroutine. Whichever
     * finishes later sets the final state.
     */
    fun recoverPassword(email: String, code: String, newPassword: String) {
        recoverStateLD = ConfirmLoginAccountScreenState.Loading
        viewModelScope.launch {
            recoverStateLD = try {
                ConfirmLoginAccountScreenState.Success(userService.verifyRecoverPassword(email, code, newPassword))
            } catch (e: Exception) {
                ConfirmLoginAccountScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun clearState() {
        codeStateLD = EmailVerificationScreenState.Null
        recoverStateLD = ConfirmLoginAccountScreenState.Null
    }
}
