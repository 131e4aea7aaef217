/*
 * Keeps the e-mail, code and new password as local Compose state and sends two requests through
 * RecoverPasswordViewModel: first the code request, then the recovery. The spinner and the
 * disabled Next button follow the Loading state of either request. Two LaunchedEffects, each keyed
 * on one view-model state, react to each new value. A sent code shows the server's message in a
 * toast, a successful recovery hands the login data to onAddAccount, and either error shows an
 * error hud. When the screen leaves composition, both states in the view model are cleared.
 */
package com.alranix.additional_caltatix.account.recover_password.ui.presentation.screen

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.recover_password.ui.view_model.RecoverPasswordViewModel
import com.alranix.additional_caltatix.no_account.login_email_verification.ui.model.ConfirmLoginAccountScreenState
import com.alranix.additional_caltatix.no_account.register_verification.ui.model.EmailVerificationScreenState
import com.alranix.additional_caltatix.root.model.VerificationSuccessModel
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.additional_caltatix.root.ui.InputText
import com.alranix.additional_caltatix.root.ui.InputTextGetCode
import com.alranix.additional_caltatix.root.ui.InputTextPassword
import com.alranix.additional_caltatix.root.usecase.isValidEmail
import com.alranix.additional_caltatix.root.usecase.isValidPassword
import com.alranix.additional_caltatix.root.usecase.obfuscateEmail
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.androidx.compose.koinViewModel

/**
 * Sets a new password for a forgotten one: a code is e-mailed to the address (starting from
 * [emailInput]), and the code with the new password logs the user in, handing the tokens to
 * [onAddAccount]. Its callers draw it over their own screen, so it fills the screen and takes
 * every touch.
 */
@Composable
fun RecoverPasswordScreen(
    emailInput: String,
    onBack: () -> Unit,
    onAddAccount: (VerificationSuccessModel) -> Unit,
    vm: RecoverPasswordViewModel = koinViewModel()
) {
    // Seeded once from emailInput. While this screen stays composed, a later change to the
    // emailInput argument does not reset it.
    var email by remember { mutableStateOf(emailInput) }
    var code by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    val view = LocalView.current
    // While either request is in flight, the spinner shows and Next is disabled.
    val isLoading = vm.codeStateLD is EmailVerificationScreenState.Loading ||
        vm.recoverStateLD is ConfirmLoginAccountScreenState.Loading

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
    ) {
        // systemBarsPadding keeps the content clear of the status and navigation bars, and
        // imePadding lifts it above the keyboard. Both come before verticalScroll, so the
        // scrollable area shrinks instead of being covered.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ButtonBack(onBack)
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 40.dp),
                    text = stringResource(R.string.Recover_Password),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }

            // Edits reach email only through the callback. The field's starting text is
            // emailInput.
            InputText(placeholder = stringResource(R.string.Email), text = emailInput) { email = it }
            VSpacer(20.dp)
            InputTextGetCode(
                label = stringResource(R.string.Enter_the_6_digit_code_sent_to) + " " + obfuscateEmail(email),
                onTextChanged = { code = it },
                onGetCodeClick = { vm.sendCode(email) }
            )
            VSpacer(20.dp)
            InputTextPassword(placeholder = stringResource(R.string.New_Password)) { newPassword = it }

            // heightIn(min = 50.dp) keeps at least 50.dp between the password field and the
            // button.
            Spacer(Modifier.weight(1f).heightIn(min = 50.dp))

            ButtonPrimaryYellow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                title = stringResource(R.string.Button_Next),
                onClick = {
                    // The new password follows the same rule, and the same messages, as registration.
                    if (!isValidPassword(newPassword)) {
                        // Any password that fails isValidPassword gets one of two messages. Below
                        // 8 characters it gets the size message; otherwise it gets the symbols
                        // message. For example, "abc" gets the size message, and a failing
                        // 10-character password gets the symbols message.
                        val alert = if (newPassword.length < 8) R.string.Alert_Min_Password_size else R.string.Alert_Password_Symbols
                        // The title is empty; the whole message comes from the chosen string
                        // resource.
                        HudHelper.show0xErrorMessage(view, "", view.context.getString(alert))
                    } else {
                        vm.recoverPassword(email, code, newPassword)
                    }
                },
                enabled = isValidEmail(email) && code.length == 6 && newPassword.isNotEmpty() && !isLoading
            )
        }

        // Drawn last in the Box, so the spinner sits above the form.
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = ComposeAppTheme.colors.grey,
                    strokeWidth = 4.dp
                )
            }
        }
    }

    val codeState = vm.codeStateLD
    // Runs whenever codeStateLD changes. Null and Loading do nothing, and each request passes
    // through Loading, so a message shows once per finished request.
    LaunchedEffect(codeState) {
        when (codeState) {
            is EmailVerificationScreenState.Success ->
                Toast.makeText(view.context, codeState.data.message, Toast.LENGTH_SHORT).show()
            is EmailVerificationScreenState.Error ->
                HudHelper.show0xErrorMessage(view, "Recover Password Error", codeState.message)
            else -> {}
        }
    }

    val recoverState = vm.recoverStateLD
    LaunchedEffect(recoverState) {
        when (recoverState) {
            is ConfirmLoginAccountScreenState.Success -> onAddAccount(recoverState.data)
            is ConfirmLoginAccountScreenState.Error ->
                HudHelper.show0xErrorMessage(view, "Recover Password Error", recoverState.message)
            else -> {}
        }
    }

    // A result left from an earlier visit must not replay on the next one.
    DisposableEffect(Unit) {
        // Resets both states in the view model, which can outlive this composable.
        onDispose { vm.clearState() }
    }
}
