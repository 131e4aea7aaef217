/*
 * Draws the card payment setup: the card, the currency and network choice rows, the amounts that
 * make up the payment and, on Tron, the gas fee note. The selections live in MutableState holders
 * owned by the caller. A tap writes the chosen Option or NetworkOption there, and the
 * recomposition that follows moves the highlight. The private Choices row finds the selection by
 * its text, and Amount lays out one name-and-value line.
 */
package com.alranix.additional_caltatix.account.setup_pay_for_card.ui.presentation

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.card_variants.data.model.CardLayout
import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.account.card_variants.ui.presentation.CardItem
import com.alranix.additional_caltatix.account.top_up.ui.model.NetworkOption
import com.alranix.additional_caltatix.account.top_up.ui.presentation.Option
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.TextImportantWarning
import com.alranix.ui.compose.components.VSpacer

/** The card, the currency and network pickers, and what the payment is made of. */
@Composable
fun SetupPayForCardItem(
    card: CardLayout,
    info: CardVariantsModel,
    tronGasFeeToAdd: Int,
    isTronNetwork: Boolean,
    currencyVariants: List<Option>,
    selectedCurrency: MutableState<Option>,
    networkVariants: List<NetworkOption>,
    selectedNetwork: MutableState<NetworkOption>
) {
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        // The card gets an empty click handler, so tapping it does nothing here.
        CardItem(card, true) {}
        VSpacer(20.dp)
        Text(stringResource(R.string.Currency), color = Color.White, fontSize = 16.sp)
        VSpacer(8.dp)
        // The texts are mapped in list order, so the index a tap reports picks the matching
        // Option.
        Choices(currencyVariants.map { it.text }, selectedCurrency.value.text) { selectedCurrency.value = currencyVariants[it] }
        VSpacer(16.dp)
        Text(stringResource(R.string.Network), color = Color.White, fontSize = 16.sp)
        VSpacer(8.dp)
        // Networks work the same way, shown by displayText; for example, tapping the second chip
        // stores networkVariants[1].
        Choices(networkVariants.map { it.displayText }, selectedNetwork.value.displayText) { selectedNetwork.value = networkVariants[it] }
        VSpacer(20.dp)
        Amount(stringResource(R.string.Order_card_price), "${card.price}")
        // The initial top-up line is left out for a card whose type is "Physics" in any letter
        // case; every other type shows it.
        if (!card.card_type.equals("Physics", true)) {
            Amount(stringResource(R.string.Initial_top_up), "${card.recharge_min_amount}")
        }
        // The debt line shows only above zero; 0 or a negative value hides it.
        if (info.subscription_debt > 0) Amount(stringResource(R.string.Subscription_debt), "${info.subscription_debt}")
        // The note needs both a Tron network and a positive fee; the fee fills the string's
        // placeholder.
        if (isTronNetwork && tronGasFeeToAdd > 0) {
            VSpacer(8.dp)
            TextImportantWarning(stringResource(R.string.Tron_gas_fee_note, tronGasFeeToAdd))
        }
    }
}

@Composable
private fun Choices(texts: List<String>, selected: String, onSelect: (Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        texts.forEachIndexed { index, text ->
            val chosen = text == selected
            Text(
                text,
                modifier = Modifier
                    .border(1.dp, if (chosen) ComposeAppTheme.colors.yellowL else ComposeAppTheme.colors.grey_0d7, RoundedCornerShape(16.dp))
                    .clickable { onSelect(index) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = if (chosen) ComposeAppTheme.colors.yellowL else Color.White
            )
        }
    }
}

@Composable
private fun Amount(name: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // The weighted name takes the spare width, which pushes the value to the right edge.
        Text(name, Modifier.weight(1f), color = ComposeAppTheme.colors.grey)
        Text(value, color = Color.White)
    }
}
