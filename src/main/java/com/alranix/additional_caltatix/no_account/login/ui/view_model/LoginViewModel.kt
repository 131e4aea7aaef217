package com.alranix.additional_caltatix.no_account.login.ui.view_model

import android.app.Application
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.R
import com.alranix.additional_caltatix.no_account.login.ui.presentation.model.LoginScreenState
import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel
import com.alranix.additional_caltatix.root.network.ApiException
import com.alranix.additional_caltatix.root.network.UserService
import kotlinx.coroutines.launch

/**
 * ViewModel for handling login functionality.
 * Manages UI state and communicates with backend (via UserService) to request a login code by email and password.
 *
 * @param application Required for accessing Android resources from outside a Composable/Activity
 * @param userService Service for network requests (login, etc.)
 */
class LoginViewModel(
    application: Application,
    private val userService: UserService
) : AndroidViewModel(application) {

    // UI state for the screen. Observed by Compose UI.
    var screenStateLD: LoginScreenState by mutableStateOf(LoginScreenState.Null)

    /**
     * Requests a login code via email and password.
     * Sets the appropriate UI state for Loading, Success, or Error.
     */
    fun getLoginCode(email: String, password: String) {
        // Set before launching, so the screen switches to Loading at once, before the request
        // starts.
        screenStateLD = LoginScreenState.Loading
        viewModelScope.launch {
            try {
                val response = userService.login(email, password)

                // Only the server's message is carried into the Success model.
                val getCodeModel = GetCodeSuccessModel(
                    "",
                    response.message
                )

                Log.d("CaltatixTag", "Login success: $response")
                screenStateLD = LoginScreenState.Success(getCodeModel)
            } catch (e: Exception) {
                // Every Exception is caught, so a failed request always leaves Loading for either
                // InvalidCredentials or Error.
                Log.e("CaltatixTag", "Login error: ${e.message}", e)
                val serverMsg = e.message
                // Detect wrong credentials by checking for ApiException (code 400 + error text)
                if (
                    e is ApiException &&
                    e.httpCode == 400 &&
                    serverMsg != null &&
                    serverMsg.contains("Invalid credentials")
                ) {
                    // Reached only for an ApiException with code 400 whose message contains the
                    // exact, case-sensitive text; any other 400 falls through to Error.
                    Log.d("CaltatixTag", "Обнаружена ошибка Invalid credentials")
                    screenStateLD = LoginScreenState.InvalidCredentials
                } else {
                    // Fallback: always show server error text, or a generic message if null
                    val resolvedMessage = e.message ?: getApplication<Application>()
                        .getString(R.string.Login_Unknown_Error)
                    // The message is never null here: the exception text if present, otherwise the
                    // localized fallback string.
                    screenStateLD = LoginScreenState.Error(resolvedMessage)
                }

            }
        }
    }

    /**
     * Call this to reset the screen state, e.g. after error/dismiss.
     */
    fun clearStates() {
        screenStateLD = LoginScreenState.Null
    }
}
