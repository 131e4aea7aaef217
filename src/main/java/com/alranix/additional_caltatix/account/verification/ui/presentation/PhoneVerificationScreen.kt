/*
 * Collects a phone number and a code, asks the server to send the code, then verifies the pair.
 * Phone, code and busy live in remembered state. Both the blocked check and every request use the
 * space-free form of the phone. Once the server accepts the code, the shared account view model
 * reloads the user's data and onNext receives the number.
 */
package com.alranix.additional_caltatix.account.verification.ui.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alranix.R
import com.alranix.additional_caltatix.account.order_card.ui.presentation.StepScreen
import com.alranix.additional_caltatix.account.order_card.ui.presentation.launchCall
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.additional_caltatix.root.ui.InputText
import com.alranix.additional_caltatix.root.ui.InputTextGetCode
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.java.KoinJavaComponent

/**
 * Verifies the user's phone number with a code sent to it. Numbers starting with one of
 * [blockedCodes] (country codes such as "+7") are refused for this card. onNext gets the verified
 * number once the server has accepted the code; the user's data is then loaded again.
 */
@Composable
fun PhoneVerificationScreen(
    blockedCodes: List<String>,
    onNext: (phone: String) -> Unit,
    onBack: () -> Unit
) {
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val userService = remember { KoinJavaComponent.get<UserService>(UserService::class.java) }
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    // Only spaces are removed: +7 912 345 becomes +7912345, while dashes or brackets stay.
    val number = phone.filterNot { it == ' ' }
    // Matches prefixes of the space-free number. With +7 blocked, +7 912 is refused but 7912 is
    // not. The first matching code goes into the message.
    val blockedText = blockedCodes.firstOrNull { number.startsWith(it) }
        ?.let { stringResource(R.string.Phone_number_blocked, it) }
    // Resolved during composition because stringResource cannot be called inside the click
    // handler's coroutine.
    val codeSent = stringResource(R.string.Phone_code_sent)

    StepScreen(stringResource(R.string.Phone_verification_title), onBack) {
        InputText(placeholder = stringResource(R.string.Phone_number)) { phone = it }
        VSpacer(12.dp)
        InputTextGetCode(label = stringResource(R.string.Phone_code), onTextChanged = { code = it }, onGetCodeClick = {
            if (blockedText != null) {
                HudHelper.showErrorMessage(view, blockedText)
            } else if (!busy) {
                scope.launchCall(view, { busy = it }) {
                    userService.sendPhoneCode(number)
                    HudHelper.show0xSuccessMessage(view, codeSent)
                }
            }
        })
        VSpacer(30.dp)
        // Next needs busy false, an unblocked number and both fields non-empty. A phone of only
        // spaces counts as empty.
        ButtonPrimaryYellow(
            Modifier.fillMaxWidth(), stringResource(R.string.Button_Next),
            onClick = {
                scope.launchCall(view, { busy = it }) {
                    userService.verifyPhone(number, code)
                    val rootVm = KoinJavaComponent.getKoin().get<RootAccountViewModel>()
                    // refreshUserData launches its own coroutine, so onNext runs before the new
                    // data has arrived.
                    rootVm.refreshUserData()
                    onNext(number)
                }
            },
            enabled = !busy && blockedText == null && number.isNotEmpty() && code.isNotEmpty()
        )
    }
}
