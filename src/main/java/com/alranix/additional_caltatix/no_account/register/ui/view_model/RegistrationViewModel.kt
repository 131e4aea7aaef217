/*
 * Asks the server to register an email and password, with an optional referral id. The result is
 * exposed as Loading, then as Success with the code response, or Error with the failure's message
 * or toString.
 */
package com.alranix.additional_caltatix.no_account.register.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.no_account.register_verification.ui.model.EmailVerificationScreenState
import com.alranix.additional_caltatix.root.network.UserService
import kotlinx.coroutines.launch

/**
 * Starts a registration: the server keeps the pending account and e-mails a code to confirm it.
 */
class RegistrationViewModel(private val userService: UserService) : ViewModel() {

    /**
     * The setter is public, so screens can write this state directly, not only through clearState.
     */
    var screenStateLD: EmailVerificationScreenState by mutableStateOf(EmailVerificationScreenState.Null)

    fun getCodeToRegister(email: String, password: String, referralId: String?) {
        screenStateLD = EmailVerificationScreenState.Loading
        viewModelScope.launch {
            screenStateLD = try {
                // referralId goes to the server as given, null included.
                EmailVerificationScreenState.Success(userService.register(email, password, referralId))
            } catch (e: Exception) {
                EmailVerificationScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun clearState() {
        screenStateLD = EmailVerificationScreenState.Null
    }
}
