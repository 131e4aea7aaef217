/*
 * Lets the user pick a top-up currency and network, then shows the allowed amount range and, on
 * Tron, the gas fee. The caller owns the selections as MutableStates. Each dropdown callback only
 * writes the chosen item into its state, and the caller reads the result back from there. Networks
 * pass through the dropdown as plain Options built from their display text, and are matched back
 * to their NetworkOption once chosen.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.account.top_up.ui.model.NetworkOption
import com.alranix.ui.compose.components.TextImportantWarning
import com.alranix.ui.compose.components.VSpacer

/** The currency and network pickers of a top-up, the amounts it takes and, on Tron, its fee. */
@Composable
fun TopUpOptions(
    isTronNetwork: Boolean,
    info: CardVariantsModel,
    minPay: Int,
    maxPay: Int,
    tokensOptions: List<Option>,
    selectedCurrency: MutableState<Option>,
    networkOptions: List<NetworkOption>,
    selectedNetwork: MutableState<NetworkOption>
) {
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        Row {
            Text(stringResource(R.string.Currency), Modifier.weight(1f).padding(top = 8.dp), color = Color.White, fontSize = 16.sp)
            DropDown0x(tokensOptions) { selectedCurrency.value = it }
        }
        VSpacer(16.dp)
        Row {
            Text(stringResource(R.string.Network), Modifier.weight(1f).padding(top = 8.dp), color = Color.White, fontSize = 16.sp)
            // Networks are matched back by display text, so two networks that share a text both
            // resolve to the first of them in networkOptions.
            DropDown0x(networkOptions.map { Option(it.displayText) }) { option ->
                selectedNetwork.value = networkOptions.first { it.displayText == option.text }
            }
        }
        VSpacer(16.dp)
        Text(stringResource(R.string.Text_pay_for_min_to_max_currency, "$minPay", "$maxPay"), color = Color.White, fontSize = 14.sp)
        // The warning needs both a Tron network and a positive fee. A fee of 0 shows nothing, even
        // on Tron.
        if (isTronNetwork && info.tronGasFee > 0) {
            VSpacer(8.dp)
            TextImportantWarning(stringResource(R.string.Tron_Network_Warning, info.tronGasFee))
        }
    }
}
