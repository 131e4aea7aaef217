/*
 * Shows the registration step where the user enters the 6-digit code sent to an email address, can
 * ask for a code, and confirms it. Typed text and the spinner flag live in local Compose state.
 * Requests go to VerificationRegisterViewModel: getCodeToRegister asks for a code and
 * verifyRegister checks the one typed. Two Crossfade blocks watch the view model's two state
 * holders and turn Loading, Success and Error into the spinner, a toast, an error HUD or
 * navigation through onClickNext. The view model state is cleared when the screen first appears
 * and again when it leaves composition.
 */
package com.alranix.additional_caltatix.no_account.register_verification.ui.presentation

import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.no_account.register_verification.ui.model.ConfirmCreateAccountScreenState
import com.alranix.additional_caltatix.no_account.register_verification.ui.model.EmailVerificationScreenState
import com.alranix.additional_caltatix.no_account.register_verification.ui.view_model.VerificationRegisterViewModel
import com.alranix.additional_caltatix.root.model.VerificationSuccessModel
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.additional_caltatix.root.ui.GreyRedText
import com.alranix.additional_caltatix.root.ui.InputTextGetCode
import com.alranix.additional_caltatix.root.usecase.obfuscateEmail
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import org.koin.androidx.compose.koinViewModel

@Composable
fun VerificationRegisterScreen(
    email: String,
    password: String,
    onClickBack: () -> Unit,
    onClickCodeNotReceived: () -> Unit,
    onClickNext: (VerificationSuccessModel) -> Unit,

    vm: VerificationRegisterViewModel = koinViewModel()
) {
    // Runs once on first composition, so a result left over from an earlier visit does not trigger
    // a toast or navigation right away.
    LaunchedEffect(Unit) {
        vm.clearState()
    }

    // Holds the latest text reported by InputTextGetCode; the Next button reads it both for its
    // enabled check and for the verify call.
    var currentCode by remember { mutableStateOf("") }
    // Written only by the two Crossfade blocks below, so whichever request last reported Loading,
    // Success or Error decides whether the overlay shows.
    var isLoadingVisible by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // The host view supplies the context for Toast and the anchor for HudHelper error messages.
    val view = LocalView.current

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Both the system-bar and IME padding are applied so the code field and Next button stay
        // reachable, by scrolling, while the keyboard is open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(scrollState)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ButtonBack(onClickBack)

                // weight(1F) gives the title the row width the back button leaves, and the 40 dp
                // end padding shifts its centered text back toward the screen middle.
                Text(
                    modifier = Modifier
                        .weight(1F)
                        .padding(end = 24.dp + 16.dp),
                    text = stringResource(R.string.Email_Verification),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }

            InputTextGetCode(
                label =
                    "${stringResource(R.string.Enter_the_6_digit_code_sent_to)} ${email.obfuscateEmail()}",
                onTextChanged = { code ->
                    currentCode = code
                }
            ) { vm.getCodeToRegister(email, password) }

            // When the content is shorter than the screen, this spacer pushes the link and button
            // to the bottom, keeping at least 50 dp above them.
            Spacer(Modifier.weight(1F, true).heightIn(min = 50.dp))

            // The whole text is clickable and calls onClickCodeNotReceived; the red part is left
            // empty, so only the grey message shows.
            GreyRedText(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable { onClickCodeNotReceived() },
                greyText = " " + stringResource(R.string.Verification_code_not_received),
                redText = ""
            )

            // Enabled only when exactly 6 characters are entered; for example, "12345" keeps it
            // disabled, and the sixth character enables it.
            ButtonPrimaryYellow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                title = stringResource(R.string.Button_Next),
                onClick = {
                    vm.verifyRegister(
                        email = email,
                        code = currentCode
                    )
                },
                enabled = currentCode.length == 6
            )
        }

        // Declared after the Column in the same Box, so the spinner is drawn on top of the form
        // while a request is in progress.
        if (isLoadingVisible) {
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
                    strokeWidth = 4.dp,
                )
            }
        }
    }

    // Reacts to the code-request state. The flag is set while composing, and each
    // LaunchedEffect(Unit) runs once each time its branch enters composition, so a toast or error
    // is not repeated on every recomposition.
    Crossfade(targetState = vm.screenStateLD, label = "") { viewState ->
        when (viewState) {
            is EmailVerificationScreenState.Loading -> {
                isLoadingVisible = true
            }
            is EmailVerificationScreenState.Success -> {
                isLoadingVisible = false

                LaunchedEffect(Unit) {
                    // Shows the message returned with a successful code request.
                    Toast.makeText(view.context, viewState.data.message, Toast.LENGTH_SHORT).show()
                }
            }
            is EmailVerificationScreenState.Error -> {
                isLoadingVisible = false

                LaunchedEffect(Unit) {
                    HudHelper.show0xErrorMessage(
                        view,
                        "Register Error",
                        viewState.message
                    )
                }
            }
            else -> {
            }
        }
    }

    // Reacts to the verification state. Success hands the returned VerificationSuccessModel to
    // onClickNext, and Error shows the message under a separate title.
    Crossfade(targetState = vm.verifyRegistrationLD) { viewState ->
        when (viewState) {
            is ConfirmCreateAccountScreenState.Loading -> {
                isLoadingVisible = true
            }
            is ConfirmCreateAccountScreenState.Success -> {
                isLoadingVisible = false

                LaunchedEffect(Unit) {
                    // Inside a LaunchedEffect so navigation happens once per Success, not on every
                    // recomposition.
                    onClickNext(viewState.data)
                }
            }
            is ConfirmCreateAccountScreenState.Error -> {
                isLoadingVisible = false

                LaunchedEffect(Unit) {
                    HudHelper.show0xErrorMessage(
                        view,
                        "Verify Register Error",
                        viewState.message
                    )
                }
            }
            else -> {
            }
        }
    }

    // Like the clear at the top, this runs once on first composition.
    LaunchedEffect(Unit) {
        vm.clearState()
    }

    // Clears the view model state when the screen leaves composition, so returning to it does not
    // replay an old Success or Error.
    DisposableEffect(Unit) {
        onDispose {
            vm.clearState()
        }
    }
}
