package com.alranix.additional_caltatix.settings.change_email.ui.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import com.alranix.additional_caltatix.settings.change_email.ui.model.ChangeEmailScreenState
import com.alranix.additional_caltatix.settings.change_email.ui.model.VerifyChangeEmailScreenState
import kotlinx.coroutines.launch

/**
 * Changes the account's e-mail in two calls: a code is sent to the current address, then that
 * code and the new address change it. The calls carry the stored access token (ApiInterceptor).
 */
class ChangeEmailViewModel(
    private val databaseRepository: TokenDatabaseRepository,
    private val userService: UserService
) : ViewModel() {

    var changeEmailScreenState: ChangeEmailScreenState by mutableStateOf(ChangeEmailScreenState.Null)
        private set

    var verifyChangeEmailScreenState: VerifyChangeEmailScreenState by mutableStateOf(VerifyChangeEmailScreenState.Null)
        private set

    /** Asks the server to mail a code to [oldEmail], the account's current address. */
    fun changeEmail(oldEmail: String) {
        changeEmailScreenState = ChangeEmailScreenState.Loading
        viewModelScope.launch {
            changeEmailScreenState = try {
                ChangeEmailScreenState.Result(userService.changeEmail(oldEmail))
            } catch (e: Exception) {
                ChangeEmailScreenState.Error(e.message.orEmpty())
            }
        }
    }

    /** Replaces [oldEmail] by [newEmail] when [code] is the one mailed to [oldEmail]. */
    fun verifyChangeEmail(oldEmail: String, newEmail: String, code: String) {
        verifyChangeEmailScreenState = VerifyChangeEmailScreenState.Loading
        viewModelScope.launch {
            verifyChangeEmailScreenState = try {
                val reply = userService.verifyChangeEmail(oldEmail, newEmail, code)
                VerifyChangeEmailScreenState.Result(reply["message"] as? String ?: "")
            } catch (e: Exception) {
                VerifyChangeEmailScreenState.Error(e.message.orEmpty())
            }
        }
    }
}
