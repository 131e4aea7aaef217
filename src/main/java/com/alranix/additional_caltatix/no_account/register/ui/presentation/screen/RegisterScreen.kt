/*
 * Shows the registration form, with an email field, password and confirmation fields and an
 * optional referral id, then checks the input locally before asking RegistrationViewModel for a
 * registration code. The request's outcome is not returned to the click handler; it comes back
 * through vm.screenStateLD, which the Crossfade at the end reads to drive the loading overlay,
 * show errors or move on through onClickNext. View-model state is cleared when the screen enters
 * composition and again when it leaves, so each visit starts from a reset state.
 */
package com.alranix.additional_caltatix.no_account.register.ui.presentation.screen

import android.util.Log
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
import androidx.compose.foundation.layout.height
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
import com.alranix.R
import com.alranix.additional_caltatix.no_account.register.ui.view_model.RegistrationViewModel
import com.alranix.additional_caltatix.no_account.register_verification.ui.model.EmailVerificationScreenState
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.additional_caltatix.root.ui.GreyRedText
import com.alranix.additional_caltatix.root.ui.InputText
import com.alranix.additional_caltatix.root.ui.InputTextPassword
import com.alranix.additional_caltatix.root.usecase.isValidEmail
import com.alranix.additional_caltatix.root.usecase.isValidPassword
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.androidx.compose.koinViewModel

/**
 * Takes navigation callbacks from the caller and gets the view model from Koin by default.
 * onClickNext receives the password first and the email second, matching the order used at the
 * call site below.
 */
@Composable
fun RegisterScreen(
    onClickBack: () -> Unit,
    onClickTermsOfService: () -> Unit,
    onClickNext: (password: String, email: String) -> Unit,
    vm: RegistrationViewModel = koinViewModel()
) {
    // A LaunchedEffect keyed on Unit runs once when the screen enters composition, not on every
    // recomposition, so the state reset happens once per visit.
    LaunchedEffect(Unit) {
        vm.clearState()
    }

    val view = LocalView.current
    val context = LocalContext.current
    // The form never sets this flag directly. Only the state branches in the Crossfade below set
    // it, and it both disables the button and shows the progress overlay.
    var isLoading by remember { mutableStateOf(false) }

    var password1 by remember { mutableStateOf("") }
    var password2 by remember { mutableStateOf("") }
    // Recomputed on every keystroke in the email field, so the button's enabled state follows the
    // latest text.
    var isEmailValid by remember { mutableStateOf(false) }
    var email by remember { mutableStateOf("") }
    val scrollState = rememberScrollState()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 32.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                ButtonBack { onClickBack() }
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 40.dp),
                    text = stringResource(R.string.Register),
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    color = Color.White
                )
            }

            InputText(
                placeholder = stringResource(R.string.Email),
            ) { text ->
                isEmailValid = isValidEmail(text)
                email = text
            }

            VSpacer(20.dp)

            InputTextPassword(
                placeholder = stringResource(R.string.Password)
            ) { pass1 ->
                password1 = pass1
            }

            VSpacer(20.dp)

            InputTextPassword(
                placeholder = stringResource(R.string.Confirm_Password)
            ) { pass2 ->
                password2 = pass2
            }

            VSpacer(20.dp)
            // Declared inside the Column but remembered, so the typed referral id survives
            // recomposition like the other fields.
            var referralId by remember { mutableStateOf("") }
            InputText(
                placeholder = stringResource(R.string.Referral_Id_Optional),
            ) { text ->
                referralId = text
            }

            // Together with the spacer further down, this weighted spacer splits any leftover
            // height. The minimum heights keep gaps between the fields, the terms text and the
            // button.
            Spacer(
                Modifier
                    .weight(1f, true)
                    .heightIn(min = 50.dp)
            )

            // The whole two-part text is clickable and opens the terms through the caller's
            // callback.
            GreyRedText(
                Modifier
                    .padding(bottom = 10.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable(onClick = { onClickTermsOfService() }),
                stringResource(R.string.By_creating_an_account_you_agree_to_our),
                stringResource(R.string.Terms_of_Service)
            )

            Spacer(Modifier.height(50.dp))

            Spacer(
                Modifier
                    .weight(1f, true)
                    .heightIn(min = 10.dp)
            )

            // The button only needs a valid email, two non-empty password fields and no request in
            // flight. Whether the passwords match and are strong enough is checked on click, so
            // those problems show as messages instead of a disabled button.
            val enabled = isEmailValid && password1.isNotEmpty() && password2.isNotEmpty() && !isLoading
            ButtonPrimaryYellow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                title = stringResource(R.string.Button_Next),
                onClick = {
                    if (password1 == password2) {
                        // Checks run in a fixed order: the fields must match, then the password
                        // must pass isValidPassword. If it fails, the message depends only on
                        // length. For example, a rejected "abc" (3 characters) gets the
                        // minimum-size alert, while a rejected "abcdefgh" (8 characters) gets the
                        // symbols alert.
                        if (!isValidPassword(password1)) {
                            if (password1.length < 8) {
                                HudHelper.show0xErrorMessage(
                                    view,
                                    "",
                                    context.getString(R.string.Alert_Min_Password_size)
                                )
                            } else {
                                HudHelper.show0xErrorMessage(
                                    view,
                                    "",
                                    context.getString(R.string.Alert_Password_Symbols)
                                )
                            }
                        } else {
                            // A blank referral id, such as "" or "   ", is sent as null. The
                            // result arrives through screenStateLD, not as a return value.
                            vm.getCodeToRegister(
                                email, password1, if (referralId.isBlank()) null else referralId
                            )
                        }
                    } else {
                        HudHelper.show0xErrorMessage(
                            view,
                            "",
                            context.getString(R.string.Alert_Passwords_not_match)
                        )
                    }
                },
                enabled = enabled
            )
        }

        // Drawn after the Column inside the same Box, so the spinner sits centred on top of the
        // form while a request is in flight.
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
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

    // The branches below write isLoading during composition and start their one-shot effects with
    // LaunchedEffect(Unit). Each effect runs once each time its state's content enters the
    // Crossfade, not on every recomposition.
    Crossfade(targetState = vm.screenStateLD, label = "") { viewState ->
        when (viewState) {
            is EmailVerificationScreenState.Error -> {
                // Clearing the flag re-enables the button so the user can correct the input and
                // try again.
                isLoading = false
                LaunchedEffect(Unit) {
                    HudHelper.showErrorMessage(view, viewState.message)
                }
            }

            is EmailVerificationScreenState.Loading -> {
                isLoading = true
            }

            is EmailVerificationScreenState.Success -> {
                isLoading = false
                // The state is set to Null before navigating, so this Success content leaves
                // composition. The toast and onClickNext then run once for this result.
                LaunchedEffect(Unit) {
                    Log.d("RegisterScreen", "✅ Успешная регистрация, переходим к верификации")
                    Toast.makeText(context, viewState.data.message, Toast.LENGTH_SHORT).show()
                    // Сбрасываем состояние, чтобы избежать повторного вызова
                    vm.screenStateLD = EmailVerificationScreenState.Null
                    Log.d("RegisterScreen", "🔄 Вызываем onClickNext с email: $email")
                    // Passes the password and email values this composition captured; referralId
                    // is not forwarded.
                    onClickNext(password1, email)
                }
            }

            else -> {}
        }
    }

    // A second one-time reset on entry. Like the first, it runs only once per visit because its
    // key is Unit.
    LaunchedEffect(Unit) {
        vm.clearState()
    }
    
    // Clears view-model state when the screen leaves composition, so a result left over from this
    // visit is reset before the next one begins.
    DisposableEffect(Unit) {
        onDispose {
            // This will be called when the screen is permanently removed
            vm.clearState()
        }
    }
}
