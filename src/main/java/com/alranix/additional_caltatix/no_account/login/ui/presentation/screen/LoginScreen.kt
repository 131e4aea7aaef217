/*
 * Renders a login form in Jetpack Compose that collects an email and password, checks them
 * locally, and asks LoginViewModel for a login code. Local remembered state holds the typed
 * values, a loading flag and whether the recovery screen is shown. The view model's screenStateLD
 * drives a Crossfade whose branches run one-shot effects: they toggle the spinner, show an error
 * HUD, or pass the credentials on through onClickNext. The view model's states are cleared both
 * when the screen enters composition and when it leaves. RecoverPasswordScreen is composed
 * alongside the form once the recovery link is tapped.
 */
package com.alranix.additional_caltatix.no_account.login.ui.presentation.screen

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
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
import com.alranix.additional_caltatix.account.recover_password.ui.presentation.screen.RecoverPasswordScreen
import com.alranix.additional_caltatix.no_account.login.ui.presentation.model.LoginScreenState
import com.alranix.additional_caltatix.no_account.login.ui.view_model.LoginViewModel
import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel
import com.alranix.additional_caltatix.root.model.VerificationSuccessModel
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.additional_caltatix.root.ui.GreyRedText
import com.alranix.additional_caltatix.root.ui.InputTextClear
import com.alranix.additional_caltatix.root.ui.InputTextPassword
import com.alranix.additional_caltatix.root.usecase.isValidEmail
import com.alranix.additional_caltatix.root.usecase.isValidPassword
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.androidx.compose.koinViewModel

/**
 * Callers get the typed email and password through onClickNext only after the view model reports
 * Success. onAddAccount is never called here and is only forwarded to RecoverPasswordScreen. By
 * default vm is resolved through Koin's koinViewModel.
 */
@Composable
fun LoginScreen(
    onBack: () -> Unit,
    onClickRegister: () -> Unit,
    onClickNext: (String, String) -> Unit,
    onAddAccount: (VerificationSuccessModel) -> Unit,
    vm: LoginViewModel = koinViewModel()
) {
    // Set to true by the Loading branch and back to false by the Error, InvalidCredentials and
    // Success branches; while it is true a spinner is drawn over the form.
    var isLoading by remember { mutableStateOf(false) }

    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Recomputed on every email keystroke and, together with a non-empty password, decides whether
    // the Next button is enabled.
    var isValidEmailState by remember { mutableStateOf(false) }
    var showRecover by remember { mutableStateOf(false) }

    var codeModel by remember { mutableStateOf<GetCodeSuccessModel?>(null) }

    val scrollState = rememberScrollState()
    val view = LocalView.current

    // Resolved here during composition because the LaunchedEffect blocks below are not composable
    // scopes and cannot call stringResource.
    val errorTitle = stringResource(R.string.Login_Error_Title)
    val invalidCredentialsMessage = stringResource(R.string.Login_Invalid_Credentials)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // imePadding sits before verticalScroll, so the keyboard inset shrinks the scroll viewport
        // and the lower fields can still be scrolled into view while typing.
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
                    .padding(
                        top = 24.dp,
                        bottom = 32.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ButtonBack(onClick = onBack)

                // The weight gives the title all the row width left after the back button; the
                // 40dp end padding moves the centred text's midpoint 20dp to the left.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 40.dp),
                    text = stringResource(R.string.Login),
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            // Only a change callback is passed, and both the validity flag and the stored email
            // are taken from the same new value, so they never disagree.
            InputTextClear(
                label = stringResource(R.string.Email),
                onTextChanged = {
                    isValidEmailState = it.isValidEmail()
                    email = it
                }
            )

            Spacer(modifier = Modifier.height(18.dp))

            InputTextPassword(
                placeholder = stringResource(R.string.Password),
                onValueChanged = { password = it }
            )

            VSpacer(32.dp)

            GreyRedText(
                modifier = Modifier
                    .clickable { showRecover = true }
                    .align(Alignment.Start),
                greyText = stringResource(R.string.Forgot_your_password),
                redText = stringResource(R.string.Recover_it_here)
            )

            Spacer(modifier = Modifier.height(50.dp))

            // Gives at least 10dp of space between the recovery link and the register link.
            Spacer(modifier = Modifier.weight(1f).heightIn(min = 10.dp))

            GreyRedText(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable(onClick = onClickRegister),
                greyText = stringResource(R.string.Dont_have_an_account),
                redText = stringResource(R.string.Register)
            )

            // The button is only enabled when the email passes isValidEmail and the password is
            // non-empty. onClick still checks the password before any network work and picks the
            // alert by length. For example, "abc" (3 chars) gets the minimum-size alert, while a
            // 10-char password that isValidPassword rejects gets the symbols alert.
            ButtonPrimaryYellow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                title = stringResource(R.string.Button_Next),
                onClick = {
                    if (!password.isValidPassword()) {
                        if (password.length < 8) {
                            HudHelper.show0xErrorMessage(
                                view = view,
                                title = "",
                                message = view.context.getString(R.string.Alert_Min_Password_size)
                            )
                        } else {
                            HudHelper.show0xErrorMessage(
                                view = view,
                                title = "",
                                message = view.context.getString(R.string.Alert_Password_Symbols)
                            )
                        }

                    } else {
                        // The result does not come back here; it arrives later as a new value of
                        // screenStateLD, handled by the Crossfade below.
                        vm.getLoginCode(email, password)
                    }

                },
                enabled = isValidEmailState && password.isNotEmpty()
            )
        }

        // Declared after the Column inside the same Box, so the spinner is drawn on top of the
        // form.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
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


    // Runs once when the screen enters composition; the matching onDispose below clears the states
    // again when it leaves.
    LaunchedEffect(Unit) {
        vm.clearStates()
    }

    DisposableEffect(Unit) {
        onDispose {
            vm.clearStates()
        }
    }

    // Each state's branch holds its own LaunchedEffect(Unit), which runs once when that branch
    // first enters composition. Its side effect therefore fires once per state change rather than
    // on every recomposition. States not listed fall into the empty else branch and do nothing.
    Crossfade(vm.screenStateLD, label = "") {
        when (it) {
            is LoginScreenState.Loading -> {
                // Only shows the spinner; the form stays composed underneath.
                LaunchedEffect(Unit) {
                    isLoading = true
                }
            }

            is LoginScreenState.Error -> {
                // Shows the message carried by the Error state under the localized title.
                LaunchedEffect(Unit) {
                    isLoading = false
                    codeModel = null
                    HudHelper.show0xErrorMessage(
                        view = view,
                        title = errorTitle,
                        message = it.message
                    )
                }
            }

            is LoginScreenState.InvalidCredentials -> {
                // Uses the localized invalid-credentials text instead of any message from the
                // state.
                LaunchedEffect(Unit) {
                    isLoading = false
                    codeModel = null
                    HudHelper.show0xErrorMessage(
                        view = view,
                        title = errorTitle,
                        message = invalidCredentialsMessage
                    )
                }
            }

            is LoginScreenState.Success -> {
                LaunchedEffect(Unit) {
                    isLoading = false
                    // Passes the email and password held in this screen's own state; nothing is
                    // read from the Success object.
                    onClickNext.invoke(email, password)
                }
            }

            else -> {
            }
        }
    }

    // Gets the email typed so far. Its onBack hides it again by resetting showRecover, and the
    // form's state is kept meanwhile.
    if (showRecover) {
        RecoverPasswordScreen(
            emailInput = email,
            onBack = {
                showRecover = false
            },
            onAddAccount = onAddAccount
        )
    }
}
