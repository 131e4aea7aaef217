/*
 * Renders the card screen from the view model's screen state, crossfading between the content for
 * each state. The no-account state and a logged-out account both show the add-account screen,
 * which hands entered data to the view model's save-and-update call. Any other account shows
 * AccountFound, and an error raises a HUD message. A shared isLoading flag, set inside the
 * crossfade branches, decides whether a centred spinner is drawn after the crossfade.
 */
package com.alranix.additional_caltatix.root.main.ui.presentation

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.alranix.additional_caltatix.account.root.ui.presentation.AccountFound
import com.alranix.additional_caltatix.no_account.root.ui.presentation.AccountNotFound
import com.alranix.additional_caltatix.root.main.ui.model.RootCardScreenState
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.core.helpers.HudHelper
import org.koin.java.KoinJavaComponent

@Composable
fun CardScreen(
    context: Context,
    model: RootAccountViewModel = KoinJavaComponent.getKoin().get()
) {
    // Remembered across recompositions. Only the Loading branch sets it to true, each other
    // handled branch resets it to false, and the else branch leaves it unchanged.
    val isLoading = remember { mutableStateOf(false) }
    val view = LocalView.current

    // The lambda receives the state being drawn, which during a fade can be the outgoing one
    // rather than the current value.
    Crossfade(targetState = model.screenStateLD, label = "") { screenState ->
        when (screenState) {
            is RootCardScreenState.NoAccount -> {
                isLoading.value = false
                AccountNotFound(
                    onAddAccount = { accountData ->
                        model.saveAccountTokenAndUpdate(accountData)
                    },
                    context = context
                )
            }

            is RootCardScreenState.Account -> {
                isLoading.value = false
                // A logged-out user is shown the onboarding screen again
                if (RootAccountViewModel.userEmail == "logout user") {
                    AccountNotFound(
                        onAddAccount = { accountData ->
                            model.saveAccountTokenAndUpdate(accountData)
                        },
                        context = context
                    )
                } else {
                    AccountFound()
                }
            }

            is RootCardScreenState.Loading -> LaunchedEffect(Unit) { isLoading.value = true }

            is RootCardScreenState.Error -> {
                isLoading.value = false
                // Keyed on Unit, so recomposing while this branch stays in composition does not
                // show the message again.
                LaunchedEffect(Unit) {
                    HudHelper.show0xErrorMessage(view, "Card Error", screenState.message)
                }
            }

            else -> {}
        }
    }

    // Emitted after the Crossfade, and centred within a full-size box.
    if (isLoading.value) {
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
