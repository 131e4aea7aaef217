/*
 * Runs a small no-account flow in which the user registers or logs in and, after email
 * verification, hands the result to onAddAccount. AccountNotFound holds a few boolean flags in
 * remembered state, and each callback switches off the current screen's flag and switches on the
 * next one. The entered email and password are shared with the verification screens through that
 * same state. MainScreen and CodeNotReceivedBottomSheet take no state of their own and report taps
 * through their callbacks.
 */
package com.alranix.additional_caltatix.no_account.root.ui.presentation

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.no_account.login.ui.presentation.screen.LoginScreen
import com.alranix.additional_caltatix.no_account.login_email_verification.ui.presentation.VerificationLoginScreen
import com.alranix.additional_caltatix.no_account.register.ui.presentation.screen.RegisterScreen
import com.alranix.additional_caltatix.no_account.register_verification.ui.presentation.VerificationRegisterScreen
import com.alranix.additional_caltatix.root.model.VerificationSuccessModel
import com.alranix.additional_caltatix.root.openChromeWithUrl
import com.alranix.additional_caltatix.root.ui.GreyRedText
import com.alranix.additional_caltatix.root.usecase.obfuscateEmail
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * Starts with only mainScreen true, and every transition clears one flag before setting another,
 * so at most one full screen is shown at a time. The bottom sheet is the exception and is drawn
 * over the register verification screen. After a successful verification no screen flag is left
 * set, so this composable draws nothing more and the caller has to react to onAddAccount.
 */
@Composable
fun AccountNotFound(
    onAddAccount: (VerificationSuccessModel) -> Unit,
    context: Context
) {
    // All of this state is held with remember, not rememberSaveable, so it is not written to saved
    // instance state.
    var codeNotReceivedDialog by remember { mutableStateOf(false) }
    var registerScreen by remember { mutableStateOf(false) }
    var loginScreen by remember { mutableStateOf(false) }
    var mainScreen by remember { mutableStateOf(true) }
    var verificationLoginScreen by remember { mutableStateOf(false) }
    var verificationRegisterScreen by remember { mutableStateOf(false) }
    // The email and password are shared by the login and register paths. They keep their last
    // values when the user goes back, and each path overwrites them before opening its
    // verification screen.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    if (mainScreen) {
        MainScreen(
            onClickRegister = {
                mainScreen = false
                registerScreen = true
            },
            onClickLogin = {
                mainScreen = false
                loginScreen = true
            }
        )
    }

    // A login code sent moves to login verification with the entered credentials. A password
    // recovered from the login screen goes straight to onAddAccount without changing any flag.
    if (loginScreen) {
        LoginScreen(
            onBack = {
                loginScreen = false
                mainScreen = true
            },
            onClickRegister = {
                loginScreen = false
                registerScreen = true
            },
            onClickNext = { newEmail, newPassword ->
                loginScreen = false
                verificationLoginScreen = true
                email = newEmail
                password = newPassword
            },
            onAddAccount = { onAddAccount(it) }
        )
    }

    // Back from login verification returns to the login screen and leaves the stored email and
    // password as they are.
    if (verificationLoginScreen) {
        VerificationLoginScreen(
            email = email,
            password = password,
            onClickBack = {
                verificationLoginScreen = false
                loginScreen = true
            },
            onClickNext = {
                loginScreen = false
                verificationLoginScreen = false
                onAddAccount(it)
            },
            onAddAccount = { onAddAccount(it) }
        )
    }

    // Terms of service are opened through openChromeWithUrl with the given context and do not
    // change any flag.
    if (registerScreen) {
        RegisterScreen(
            onClickBack = {
                registerScreen = false
                mainScreen = true
            },
            onClickTermsOfService = { openChromeWithUrl(context, "https://walletco.example/termsofuse") },
            onClickNext = { newPassword, newEmail ->
                registerScreen = false
                verificationRegisterScreen = true
                password = newPassword
                email = newEmail
            }
        )
    }

    // The register verification path is the only one that can open the code-not-received sheet.
    if (verificationRegisterScreen) {
        VerificationRegisterScreen(
            email = email,
            password = password,
            onClickBack = {
                verificationRegisterScreen = false
                registerScreen = true
            },
            onClickCodeNotReceived = { codeNotReceivedDialog = true },
            onClickNext = {
                registerScreen = false
                verificationRegisterScreen = false
                onAddAccount(it)
            },
        )
    }

    // The sheet shows the same email that was last stored by the register path.
    if (codeNotReceivedDialog) {
        CodeNotReceivedBottomSheet(
            email = email,
            onDismiss = {
                codeNotReceivedDialog = false
            },
        )
    }
}

@Composable
fun MainScreen(
    onClickRegister: () -> Unit,
    onClickLogin: () -> Unit,
) {
    // The image is the first child of the Box, so the Column is drawn on top of it.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.registration_img),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // With the Column arranged in the center, this 120 dp spacer pushes the button and
            // link below the middle.
            VSpacer(120.dp)
            ButtonPrimaryYellow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                title = stringResource(R.string.Register),
                onClick = { onClickRegister() },
            )
            VSpacer(20.dp)
            // The whole grey-and-red text is one click target that leads to login.
            GreyRedText(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .clickable { onClickLogin() },
                greyText = stringResource(R.string.Already_have_an_account),
                redText = stringResource(R.string.Login),
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CodeNotReceivedBottomSheet(
    email: String,
    onDismiss: () -> Unit,
) {
    // Swiping the sheet away, tapping outside it and pressing Confirm all call onDismiss. The
    // caller must clear its flag there, because this composable does not hide itself.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxWidth(),
        containerColor = colorResource(R.color.grey_dialog_color),
        dragHandle = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.grey_dialog_color))
                        .padding(top = 8.dp)
                ) {
                    IconButton(
                        onClick = { onDismiss() },
                        modifier = Modifier.align(Alignment.CenterStart),
                        content = {}
                    )
                    // Title
                    Text(
                        text = stringResource(R.string.Verification_code_not_received),
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.white),
                        fontSize = 16.sp
                    )
                }
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The string resource is given a transformed form of the email as its argument,
                // not the raw address.
                Text(
                    text = stringResource(
                        R.string.We_send_a_code_to_your_email_text,
                        obfuscateEmail(email)
                    ),
                    color = Color.Gray,
                    fontSize = 13.sp,
                )
                VSpacer(60.dp)
                // Confirm only dismisses the sheet and does not request a new code itself.
                ButtonPrimaryYellow(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(R.string.Confirm),
                    onClick = {
                        onDismiss()
                    },
                )
                VSpacer(80.dp)
            }
        },
    )
}
