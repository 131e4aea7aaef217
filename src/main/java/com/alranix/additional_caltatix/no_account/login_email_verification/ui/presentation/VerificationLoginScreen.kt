/*
 * Collects a six-digit login verification code for an email, requests and submits codes through
 * LoginVerificationViewModel, and reacts to two of its states. A local isLoading flag ties the
 * parts together: tapping Next sets it, the Loading branches of both state observers set it, and
 * the Error and Success branches clear it. While it is set, Next is disabled and a centred spinner
 * covers the form. A successful code request only shows a toast, whereas a successful verification
 * hands its VerificationSuccessModel to onClickNext.
 */
package com.alranix.additional_caltatix.no_account.login_email_verification.ui.presentation

import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel
import com.alranix.R
import com.alranix.additional_caltatix.account.recover_password.ui.presentation.screen.RecoverPasswordScreen
import com.alranix.additional_caltatix.no_account.login.ui.presentation.model.LoginScreenState
import com.alranix.additional_caltatix.no_account.login_email_verification.ui.model.ConfirmLoginAccountScreenState
import com.alranix.additional_caltatix.no_account.login_email_verification.ui.view_model.LoginVerificationViewModel
import com.alranix.additional_caltatix.root.model.VerificationSuccessModel
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.additional_caltatix.root.ui.GreyRedText
import com.alranix.additional_caltatix.root.ui.InputTextGetCode
import com.alranix.additional_caltatix.root.usecase.obfuscateEmail
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

@Composable
fun VerificationLoginScreen(
    email: String,
    password: String,
    onClickBack: () -> Unit,
    onClickNext: (VerificationSuccessModel) -> Unit,
    onAddAccount: (VerificationSuccessModel) -> Unit,
    vm: LoginVerificationViewModel = koinViewModel(),
) {
    // When true, RecoverPasswordScreen is composed at the end of this function. Only that screen's
    // close callback sets it back to false.
    var showRecover by remember { mutableStateOf(false) }

    // A screen-local busy flag, separate from the view-model states. An Error or Success branch
    // below must clear it, or the spinner stays and Next stays disabled.
    var isLoading by remember { mutableStateOf(false) }
    // Holds the latest unvalidated text reported by InputTextGetCode. Only its length is checked
    // before it is sent for verification.
    var currentCode by remember { mutableStateOf("") }

    val scrollState = rememberScrollState()
    val view = LocalView.current
    val context = LocalContext.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // imePadding and verticalScroll together let the Next button be scrolled into reach while
        // the keyboard is open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 32.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                ButtonBack(onClickBack)

                Text(
                    text = stringResource(R.string.Email_Verification),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 40.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }

            // A code request sends both the email and the password, while verification further
            // down sends only the email and the typed code. The request sets no local loading flag
            // itself; it relies on the Loading state of screenCodeStateLD.
            InputTextGetCode(
                label = stringResource(R.string.Enter_the_6_digit_code_sent_to)
                        + " " + obfuscateEmail(email),
                onTextChanged = { code ->
                    currentCode = code
                },
                onGetCodeClick = { vm.getLoginCode(email, password) }
            )
            VSpacer(32.dp)
            // Tapping anywhere on this text opens the recover-password flow from this same
            // composable.
            GreyRedText(
                modifier = Modifier
                    .clickable { showRecover = true }
                    .align(Alignment.Start),
                greyText = stringResource(R.string.Forgot_your_password),
                redText = stringResource(R.string.Recover_it_here),
            )
            // Pushes the Next button downward while keeping at least 50 dp between it and the text
            // above.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 50.dp)
            )
            // Next is usable only with exactly six characters and no request in flight. For
            // example, "12345" and "1234567" keep it disabled, while "123456" enables it as long
            // as isLoading is false.
            val isNextEnabled = currentCode.length == 6 && !isLoading

            ButtonPrimaryYellow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                title = stringResource(R.string.Button_Next),
                onClick = {
                    if (isLoading.not()) {
                        // Setting the flag before the view model reports Loading stops a quick
                        // second tap from submitting the code twice. The guard above repeats the
                        // enabled check for the same reason.
                        isLoading = true
                        vm.verifyLoginBy(email, currentCode)
                    }
                },
                enabled = isNextEnabled
            )
        }

        // Declared after the Column inside the Box, so the spinner is drawn on top of the form.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(start = 24.dp, end = 16.dp)
                        .size(48.dp),
                    color = ComposeAppTheme.colors.grey,
                    strokeWidth = 4.dp
                )
            }
        }
    }

    // Shows no visible content and exists only to run one-off effects. Crossfade composes its
    // content per target state, so each LaunchedEffect(Unit) runs when its state arrives, not on
    // every recomposition.
    Crossfade(
        targetState = vm.screenCodeStateLD, label = ""
    ) { state ->
        when (state) {
            is LoginScreenState.Error -> {
                // Clears the busy flag before showing the error, so the user can request a code or
                // tap Next again.
                LaunchedEffect(key1 = Unit) {
                    isLoading = false
                    HudHelper.show0xErrorMessage(
                        view = view,
                        title = "Login Error",
                        message = state.message
                    )
                }
            }
            is LoginScreenState.Loading -> {
                LaunchedEffect(key1 = Unit) {
                    isLoading = true
                }
            }
            is LoginScreenState.Success -> {
                // A successful code request only shows the message from its data and keeps the
                // user on this screen.
                LaunchedEffect(key1 = Unit) {
                    isLoading = false
                    Toast.makeText(context, state.data.message, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }

    // Resets the view-model states when the screen enters composition.
    LaunchedEffect(Unit) {
        vm.clearStates()
    }
    // Clearing again on dispose means the next instance of this screen starts from cleared states,
    // so a finished verification is not replayed into onClickNext.
    DisposableEffect(Unit) {
        onDispose {
            vm.clearStates()
        }
    }

    // Watches the verification result using the same effect-only pattern as the code-request
    // observer above.
    Crossfade(
        targetState = vm.verifyLoginScreenState, label = ""
    ) { state ->
        when (state) {
            is ConfirmLoginAccountScreenState.Error -> {
                LaunchedEffect(key1 = Unit) {
                    isLoading = false
                    HudHelper.show0xErrorMessage(
                        view = view,
                        title = "Verify Login Error",
                        message = state.message,
                    )
                }
            }
            is ConfirmLoginAccountScreenState.Loading -> {
                LaunchedEffect(key1 = Unit) {
                    isLoading = true
                }
            }
            is ConfirmLoginAccountScreenState.Success -> {
                // This is the only way forward from this screen: the verified data goes to
                // onClickNext once for each new Success state.
                LaunchedEffect(key1 = Unit) {
                    isLoading = false
                    onClickNext.invoke(state.data)
                }
            }
            else -> {}
        }
    }

    // The second callback closes the recovery flow, and the third forwards its
    // VerificationSuccessModel unchanged to onAddAccount.
    if (showRecover) {
        RecoverPasswordScreen(
            email,
            { showRecover = false },
            { onAddAccount.invoke(it) }
        )
    }
}
