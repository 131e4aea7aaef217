/*
 * Builds the change-email flow in Compose. GetContent shows EnterOldEmailScreen with the account
 * email in a read-only field, and once its Next stores that email it also composes
 * ChangeEmailScreen. ChangeEmailScreen requests a code for the old email as soon as it appears. It
 * collects the new email twice plus a six-character code, and allows Next only when both emails
 * are valid and equal. Two Crossfade blocks watch the view model's code and verification states,
 * share one loading flag, toast errors, and on verification success update
 * RootAccountViewModel.userEmail and open ShowSuccessDialog, whose closing pops the back stack.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.presentation

import android.util.Log
import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.alranix.R
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.additional_caltatix.root.ui.InputText
import com.alranix.additional_caltatix.root.ui.InputTextClear
import com.alranix.additional_caltatix.root.ui.InputTextGetCode
import com.alranix.additional_caltatix.root.usecase.isValidEmail
import com.alranix.additional_caltatix.root.usecase.obfuscateEmail
import com.alranix.additional_caltatix.settings.change_email.ui.model.ChangeEmailScreenState
import com.alranix.additional_caltatix.settings.change_email.ui.model.VerifyChangeEmailScreenState
import com.alranix.additional_caltatix.settings.change_email.ui.view_model.ChangeEmailViewModel
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.androidx.compose.koinViewModel

import com.alranix.core.BaseComposeFragment

/**
 * Hosts both screens; the email passed from the first screen's Next decides whether the second one
 * is composed.
 */
class ChangeEmailFragment : BaseComposeFragment() {

    @Composable
    override fun GetContent(navController: NavController) {
        // Empty means Next has not been pressed yet; remember keeps the value across
        // recompositions but not across configuration changes.
        var oldEmail by remember { mutableStateOf("") }

        EnterOldEmailScreen(
            onNextClick = { email -> oldEmail = email },
            onBackClick = { navController.popBackStack() }
        )

        // EnterOldEmailScreen stays composed here and ChangeEmailScreen is added after it. If
        // userEmail was empty, Next stores an empty string and the second screen never appears.
        if (oldEmail != "") {
            ChangeEmailScreen(
                navController = navController,
                oldEmail = oldEmail,
                onBackClick = { navController.popBackStack() }
            )
        }
    }
}

/**
 * Shows the account email and hands it to onNextClick unchanged; onBackClick returns Boolean,
 * matching the popBackStack result returned by the caller's lambda.
 */
@Composable
fun EnterOldEmailScreen(
    onNextClick: (oldEmail: String) -> Unit,
    onBackClick: () -> Boolean,
) {
    // Starts from the shared account email held in RootAccountViewModel.
    var email by remember { mutableStateOf(RootAccountViewModel.userEmail) }
    var emailValid by remember { mutableStateOf(false) }

    // Keyed on the account email, so it restarts and overwrites the local value whenever a
    // recomposition sees a different userEmail.
    LaunchedEffect(RootAccountViewModel.userEmail) {
        email = RootAccountViewModel.userEmail
        Log.d("ChangeEmailFragment", "Email updated to: ${RootAccountViewModel.userEmail}")
    }

    val scrollState = rememberScrollState()

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Full-screen background; the empty clickable without indication absorbs taps so they do
        // not reach anything drawn beneath this screen.
        Image(
            painter = painterResource(R.drawable.app_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {}
                ),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                ButtonBack(
                    onClick = {
                        onBackClick()
                    }
                )

                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 0.dp, top = 0.dp, end = 40.dp, bottom = 0.dp),
                    text = stringResource(id = R.string.Change_email),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            VSpacer(82.dp)

            // enabled is false, so the value sent on Next is the account email shown here.
            InputText(
                placeholder = stringResource(id = R.string.Current_Email),
                text = email,
                enabled = false,
                onTextChanged = {
                    emailValid = isValidEmail(it)
                    email = it
                }
            )

            Spacer(modifier = Modifier.height(50.dp))
            Spacer(modifier = Modifier
                .weight(1f, true)
                .heightIn(min = 10.dp))

            // Enabled unconditionally: Next sends whatever email is shown, even an empty one.
            ButtonPrimaryYellow(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.Button_Next),
                enabled = true,
                onClick = { onNextClick(email) }
            )
        }
    }
}

/**
 * Collects the new email, its confirmation and the code, and asks the view model to send a code
 * for oldEmail and to verify the change. Results come back through the vm state fields read by the
 * Crossfade blocks below.
 */
@Composable
fun ChangeEmailScreen(
    navController: NavController,
    oldEmail: String,
    onBackClick: () -> Unit,
    vm: ChangeEmailViewModel = koinViewModel(),
) {
    // Each input keeps its text next to a validity flag, and both are updated in the same callback
    // so nextEnabled always sees a matching pair.
    var newEmail by remember { mutableStateOf("") }
    var isValidNewEmail by remember { mutableStateOf(false) }

    var confirmEmail by remember { mutableStateOf("") }
    var isValidConfirmEmail by remember { mutableStateOf(false) }

    var code by remember { mutableStateOf("") }
    var isValidCode by remember { mutableStateOf(false) }

    // A non-empty value opens the success sheet, and only a verification Result sets it.
    var successDialogText by remember { mutableStateOf("") }

    // Both Crossfade blocks write this flag, so the spinner reflects whichever request state wrote
    // it most recently.
    val isLoading = remember { mutableStateOf(false) }

    val scrollState = rememberScrollState()

    // Keyed on Unit, so the first code request runs once when the screen enters composition and is
    // not repeated on recomposition.
    LaunchedEffect(Unit) {
        vm.changeEmail(oldEmail)
    }

    // Supplies the context for the toasts and the Unknown_error string inside effects, where the
    // composable stringResource cannot be called.
    val view = LocalView.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // This background absorbs taps in the same way, so taps on it do not fall through to
        // content drawn beneath.
        Image(
            painter = painterResource(R.drawable.app_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {}
                ),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                ButtonBack(
                    onClick = {
                        onBackClick()
                    }
                )

                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 0.dp, top = 0.dp, end = 40.dp, bottom = 0.dp),
                    text = stringResource(id = R.string.Change_email),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            VSpacer(82.dp)

            InputTextClear(
                label = stringResource(id = R.string.New_Email),
                onTextChanged = {
                    isValidNewEmail = isValidEmail(it)
                    newEmail = it
                },
            )

            VSpacer(29.dp)

            InputTextClear(
                label = stringResource(id = R.string.Confirm_New_Email),
                onTextChanged = {
                    isValidConfirmEmail = isValidEmail(it)
                    confirmEmail = it
                },
            )

            VSpacer(40.dp)

            // The hint masks the account email from RootAccountViewModel, not oldEmail. A
            // four-letter name keeps its first two letters, followed by two asterisks, @ and the
            // domain.
            InputTextGetCode(
                label = stringResource(id = R.string.Enter_the_6_digit_code_sent_to) + " " + RootAccountViewModel.userEmail.obfuscateEmail(),
                onTextChanged = {
                    isValidCode = it.length == 6
                    code = it
                },
                onGetCodeClick = {
                    vm.changeEmail(oldEmail)
                }
            )

            Spacer(modifier = Modifier.height(50.dp))
            Spacer(modifier = Modifier
                .weight(1f, true)
                .heightIn(min = 10.dp))

            // Emails that are both valid but differ by one letter keep Next disabled, and so does
            // a five-character code.
            val nextEnabled =
                isValidNewEmail && isValidConfirmEmail && newEmail == confirmEmail && isValidCode
            // Sends oldEmail, newEmail and the code; the outcome comes back through
            // verifyChangeEmailScreenState.
            ButtonPrimaryYellow(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.Button_Next),
                enabled = nextEnabled,
                onClick = { vm.verifyChangeEmail(oldEmail, newEmail, code) }
            )
        }

        // The spinner is drawn last in the Box, so it sits above the form. It has no click
        // handler, so the form underneath still receives taps.
        if (isLoading.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(start = 24.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                        .size(48.dp),
                    color = ComposeAppTheme.colors.grey,
                    strokeWidth = 4.dp
                )
            }
        }
    }

    // Crossfade is used only for its state-driven content; every branch performs side effects and
    // emits no visible layout.
    Crossfade(
        targetState = vm.changeEmailScreenState,
        label = ""
    ) {
        when (val state = it) {
            is ChangeEmailScreenState.Error -> {
                // Error clears the spinner directly during composition.
                isLoading.value = false
                // Error is a plain class, so each new instance counts as a new Crossfade target
                // and shows its toast once; recompositions within the same entry do not show it
                // again.
                LaunchedEffect(Unit) {
                    // The server's text, or Unknown_error when it gave none.
                    val message = state.message.ifBlank { view.context.getString(R.string.Unknown_error) }
                    Toast.makeText(
                        view.context,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            is ChangeEmailScreenState.Loading -> {
                // Placed in an effect so the flag is set once for each entry into Loading.
                LaunchedEffect(Unit) {
                    isLoading.value = true
                }
            }

            is ChangeEmailScreenState.Result -> {
                // A successful code request only clears the spinner; its model is not shown on
                // this screen.
                isLoading.value = false
            }

            else -> {}
        }
    }

    Crossfade(
        targetState = vm.verifyChangeEmailScreenState,
        label = ""
    ) {
        when (val state = it) {
            is VerifyChangeEmailScreenState.Error -> {
                // Same handling as the code request: clear the spinner, then toast once per new
                // Error instance.
                isLoading.value = false
                LaunchedEffect(Unit) {
                    val message = state.message.ifBlank { view.context.getString(R.string.Unknown_error) }
                    Toast.makeText(
                        view.context,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            is VerifyChangeEmailScreenState.Loading -> {
                LaunchedEffect(Unit) {
                    isLoading.value = true
                }
            }

            is VerifyChangeEmailScreenState.Result -> {
                // On success the returned text fills the sheet, and the shared account email
                // becomes newEmail, which the masked hint above also reads.
                isLoading.value = false
                successDialogText = state.model
                RootAccountViewModel.userEmail = newEmail
            }

            else -> {}
        }
    }


    // Closing the sheet by swipe, outside tap or its Next button calls onBackClick, which here
    // pops the back stack.
    if (successDialogText != "") {
        ShowSuccessDialog(successDialogText) {
            onBackClick()
        }
    }
}

/**
 * Bottom sheet with a success icon and the given text; both onDismissRequest and the Next button
 * call onDismiss, so the caller decides what closing does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowSuccessDialog(
    text: String,
    onDismiss: () -> Unit
) {
    var canShowPinCode by remember { mutableStateOf(false) }
    // Resolved once and used for both the sheet container and the column background so the two
    // colours match.
    val greyDialog = colorResource(R.color.grey_dialog_color)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .fillMaxWidth(),
        containerColor = greyDialog,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(greyDialog)
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Image(
                modifier = Modifier
                    .clickable(
                        onClick = {
                            canShowPinCode = !canShowPinCode
                        })
                    .align(Alignment.CenterHorizontally),
                painter = painterResource(id = R.drawable.ic_success),
                contentDescription = ""
            )

            VSpacer(12.dp)

            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                text = text,
                color = Color.White,
                fontSize = 20.sp
            )

            VSpacer(24.dp)

            ButtonPrimaryYellow(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.Button_Next),
                onClick = onDismiss
            )
            VSpacer(60.dp)
        }
    }
}
