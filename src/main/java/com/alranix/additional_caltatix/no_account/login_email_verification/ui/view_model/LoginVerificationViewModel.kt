/*
 * Runs two independent requests, asking for a new login code and checking the code. Each has its
 * own Compose state, which goes to Loading and then to Success or Error. Any exception in either
 * becomes Error with its message, or its toString when the message is null. clearStates returns
 * both to Null.
 */
package com.alranix.additional_caltatix.no_account.login_email_verification.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.no_account.login.ui.presentation.model.LoginScreenState
import com.alranix.additional_caltatix.no_account.login_email_verification.ui.model.ConfirmLoginAccountScreenState
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import kotlinx.coroutines.launch

/**
 * Checks the e-mailed login code and stores the tokens it brings, or asks for a new code.
 */
class LoginVerificationViewModel(
    private val tokenDatabase: TokenDatabaseRepository,
    private val userService: UserService
) : ViewModel() {

    var screenCodeStateLD: LoginScreenState by mutableStateOf(LoginScreenState.Null)
        private set

    var verifyLoginScreenState: ConfirmLoginAccountScreenState by mutableStateOf(ConfirmLoginAccountScreenState.Null)
        private set

    /** Sends a new login code. Every failure is an Error, the one failure the screen shows here. */
    fun getLoginCode(email: String, password: String) {
        screenCodeStateLD = LoginScreenState.Loading
        viewModelScope.launch {
            screenCodeStateLD = try {
                LoginScreenState.Success(userService.login(email, password))
            } catch (e: Exception) {
                LoginScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun verifyLoginBy(email: String, code: String) {
        verifyLoginScreenState = ConfirmLoginAccountScreenState.Loading
        viewModelScope.launch {
            verifyLoginScreenState = try {
                val tokens = userService.verifyLogin(email, code)
                // Tokens are stored before Success is set, so anything reacting to Success finds
                // them saved. A failure while saving becomes Error even though the server accepted
                // the code.
                tokenDatabase.saveTokens(tokens.accessToken, tokens.refreshToken)
                ConfirmLoginAccountScreenState.Success(tokens)
            } catch (e: Exception) {
                ConfirmLoginAccountScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    /**
     * Resets both states together, so neither the code request nor the check keeps an old result.
     */
    fun clearStates() {
        screenCodeStateLD = LoginScreenState.Null
        verifyLoginScreenState = ConfirmLoginAccountScreenState.Null
    }
}
