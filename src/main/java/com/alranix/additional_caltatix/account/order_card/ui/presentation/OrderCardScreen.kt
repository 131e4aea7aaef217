/*
 * Draws the order-card step inside StepScreen with no back button, only a close button that calls
 * onDismiss. The user's data is refreshed once when the screen enters composition. Below it come
 * the card preview, label and value rows built by OrderCardRow, and the order button, all in
 * StepScreen's scrolling column.
 */
package com.alranix.additional_caltatix.account.order_card.ui.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.card_variants.data.model.CardLayout
import com.alranix.additional_caltatix.account.card_variants.ui.presentation.CardItem
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * The chosen card with its price, monthly fee and what it needs before it can be paid for.
 * onOrderCard goes on to those checks, which read the user's data: it is loaded fresh here.
 */
@Composable
fun OrderCardScreen(
    selectedCard: CardLayout,
    monthlyFee: Float,
    onDismiss: () -> Unit,
    onOrderCard: () -> Unit,
    rootAccountViewModel: RootAccountViewModel
) {
    // Keyed on Unit, so the refresh runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { rootAccountViewModel.refreshUserData() }
    StepScreen(stringResource(R.string.Order_card_title), onBack = null, onClose = onDismiss) {
        CardItem(selectedCard, true) {}
        VSpacer(20.dp)
        // The match ignores case, so "physics" or "PHYSICS" also count as physical. Any other
        // card_type is shown as virtual.
        val physical = selectedCard.card_type.equals("Physics", true)
        // The type row has an empty value; its label alone says physical or virtual.
        OrderCardRow(
            stringResource(if (physical) R.string.Order_card_physical else R.string.Order_card_virtual), ""
        )
        // The first $ is a literal and the second starts the template: a price of 9.5 shows as
        // "$9.5", and a monthlyFee of 5f shows as "$5.0".
        OrderCardRow(stringResource(R.string.Order_card_price), "$${selectedCard.price}")
        OrderCardRow(stringResource(R.string.Order_card_monthly_fee), "$$monthlyFee")
        // Any kycType other than the two listed, including an unknown one, falls to the
        // needs-nothing text.
        OrderCardRow(
            stringResource(R.string.Order_card_verification),
            stringResource(
                when (selectedCard.kycType) {
                    "FULL_KYC" -> R.string.Order_card_needs_kyc
                    "PHONE_REQUIRED" -> R.string.Order_card_needs_phone
                    else -> R.string.Order_card_needs_nothing
                }
            )
        )
        VSpacer(30.dp)
        ButtonPrimaryYellow(Modifier.fillMaxWidth(), stringResource(R.string.Order_card_button), onOrderCard)
    }
}

@Composable
private fun OrderCardRow(name: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(name, Modifier.weight(1f), color = ComposeAppTheme.colors.grey, fontSize = 15.sp)
        Text(value, color = Color.White, fontSize = 15.sp)
    }
    VSpacer(10.dp)
}
