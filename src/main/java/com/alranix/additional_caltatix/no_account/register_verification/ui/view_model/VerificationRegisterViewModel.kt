/*
 * Runs two independent requests, each with its own state: asking for a fresh registration code by
 * registering again without a referral id, and checking the e-mailed code. Each goes to Loading,
 * then to Success, or to Error with the failure's message or toString. clearState resets both to
 * Null.
 */
package com.alranix.additional_caltatix.no_account.register_verification.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.no_account.register_verification.ui.model.ConfirmCreateAccountScreenState
import com.alranix.additional_caltatix.no_account.register_verification.ui.model.EmailVerificationScreenState
import com.alranix.additional_caltatix.root.network.UserService
import kotlinx.coroutines.launch

/**
 * Confirms a registration with the e-mailed code (the account's tokens come back), or asks for a
 * new code.
 */
class VerificationRegisterViewModel(private val userService: UserService) : ViewModel() {

    var screenStateLD: EmailVerificationScreenState by mutableStateOf(EmailVerificationScreenState.Null)
        private set

    var verifyRegistrationLD: ConfirmCreateAccountScreenState by mutableStateOf(ConfirmCreateAccountScreenState.Null)
        private set

    /** Sends a new code; the server keeps the referral id given with the registration. */
    fun getCodeToRegister(email: String, password: String) {
        screenStateLD = EmailVerificationScreenState.Loading
        viewModelScope.launch {
            screenStateLD = try {
                EmailVerificationScreenState.Success(userService.register(email, password, null))
            } catch (e: Exception) {
                EmailVerificationScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun verifyRegister(email: String, code: String) {
        verifyRegistrationLD = ConfirmCreateAccountScreenState.Loading
        viewModelScope.launch {
            verifyRegistrationLD = try {
                // The tokens are not stored here; they travel only inside the Success state.
                // RootAccountViewModel.saveAccountTokenAndUpdate is the method that stores such
                // tokens and loads the account.
                ConfirmCreateAccountScreenState.Success(userService.verifyRegister(email, code))
            } catch (e: Exception) {
                ConfirmCreateAccountScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun clearState() {
        screenStateLD = EmailVerificationScreenState.Null
        verifyRegistrationLD = ConfirmCreateAccountScreenState.Null
    }
}
