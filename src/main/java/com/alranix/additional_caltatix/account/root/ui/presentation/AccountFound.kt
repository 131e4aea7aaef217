/*
 * Builds the logged-in screen from the RootAccountViewModel that Koin provides. It reads the card
 * state to pick the card home, the card catalogue, an error text or a spinner. Navigation to the
 * referral program and the e-mail change goes through the NavController found from this
 * composable's host view. The payment dialogs are composed after the column, so they sit over it.
 * Each dialog closes by clearing its state in the view model, and the next recomposition removes
 * it.
 */
package com.alranix.additional_caltatix.account.root.ui.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.Navigation
import com.alranix.R
import com.alranix.additional_caltatix.account.banner.ui.presentation.BannerStrip
import com.alranix.additional_caltatix.account.card_found.ui.presentation.CardFound
import com.alranix.additional_caltatix.account.card_variants.ui.presentation.CardVariantsListScreen
import com.alranix.additional_caltatix.root.main.ui.model.ErrorScreenState
import com.alranix.additional_caltatix.root.main.ui.model.PaymentSuccessScreenState
import com.alranix.additional_caltatix.root.main.ui.model.UserScreenState
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.sse_payment_error_received.ui.presentation.ShowErrorDialog
import com.alranix.additional_caltatix.root.sse_payment_success_received.ui.presentation.ShowPaymentSuccessDialog
import com.alranix.ui.compose.ComposeAppTheme
import org.koin.java.KoinJavaComponent

/**
 * The logged-in area: the ways into the referral program and the e-mail change, the banners, then
 * the card home when the user has cards, else the card catalogue to order one. The result of a
 * card payment, as the server's events report it, shows over it.
 */
@Composable
fun AccountFound() {
    // remember looks the view model up once, when this enters composition, rather than on every
    // recomposition.
    val vm = remember { KoinJavaComponent.getKoin().get<RootAccountViewModel>() }
    // findNavController walks up from this view to the navigation host's controller. It throws if
    // the view is not inside one.
    val view = LocalView.current

    Column(Modifier.fillMaxSize().background(Color.Black)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = { Navigation.findNavController(view).navigate(R.id.referralFragment) }) {
                Text(stringResource(R.string.Referral_program), color = ComposeAppTheme.colors.yellowL)
            }
            TextButton(onClick = { Navigation.findNavController(view).navigate(R.id.changeEmailFragment) }) {
                Text(stringResource(R.string.Account_change_email), color = ComposeAppTheme.colors.yellowL)
            }
        }
        Box(Modifier.padding(horizontal = 16.dp)) { BannerStrip() }
        // weight(1f) gives the card area all the height left below the links and banners.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // Every state not matched by the three cases shows the centred spinner.
            when (val state = vm.userCardsScreenStateLD) {
                is UserScreenState.CardsFound -> CardFound()
                is UserScreenState.CardsNotFound -> CardVariantsListScreen()
                is UserScreenState.Error -> Text(state.message, color = Color.White)
                else -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = ComposeAppTheme.colors.grey)
            }
        }
    }

    (vm.paymentSuccessScreenState.value as? PaymentSuccessScreenState.Result)?.let {
        // The close callback clears the result through the view model, so the dialog leaves on the
        // next recomposition.
        ShowPaymentSuccessDialog(it.response) { vm.clearPaymentSuccess() }
    }
    (vm.errorSSEScreenState as? ErrorScreenState.Error)?.let {
        // The error dialog closes by setting the view model's state straight back to Null.
        ShowErrorDialog(it.response.message) { vm.errorSSEScreenState = ErrorScreenState.Null }
    }
}
