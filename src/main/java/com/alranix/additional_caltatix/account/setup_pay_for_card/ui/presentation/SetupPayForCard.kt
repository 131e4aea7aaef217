/*
 * Builds the screen where the user sets up payment for a card. It derives the currency and network
 * choices from the variants model and keeps the selected pair in remembered state, which it shares
 * with SetupPayForCardItem. On confirm, it packs that pair and a computed amount into
 * BaseRechargeSettings for onClickNext. A full-screen background sits behind a column holding the
 * back header, a scrolling detail area and the confirm button. The Tron fee is recomputed on each
 * recomposition from the selected network, so the detail area and the confirmed amount always use
 * the same value.
 */
package com.alranix.additional_caltatix.account.setup_pay_for_card.ui.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.additional_caltatix.account.card_variants.data.model.CardLayout
import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.account.setup_pay_for_card.utils.CurrencyDisplayUtils
import com.alranix.additional_caltatix.account.top_up.ui.model.NetworkOption
import com.alranix.additional_caltatix.account.top_up.ui.presentation.Option
import com.alranix.additional_caltatix.root.model.BaseRechargeSettings
import com.alranix.additional_caltatix.root.model.ChainData

@Composable
fun SetupPayForCard(
    card: CardLayout,
    info: CardVariantsModel,
    onClickBack: () -> Unit,
    onClickNext: (BaseRechargeSettings) -> Unit,
) {
    // Hidden currencies are dropped before wrapping in Option, and the list is rebuilt on every
    // recomposition.
    val currencyVariants =
        info.available_tokens
            .filter { !CurrencyDisplayUtils.isCurrencyHidden(it) }
            .map { Option(it) }

    val networkVariants = info.available_networks
        .map {  NetworkOption(ChainData.getShortName(it), it) }


    // Reading index 0 requires at least one visible currency, or this throws. The remembered state
    // keeps the user's choice across recompositions.
    val selectedCurrency = remember {
        mutableStateOf(
            currencyVariants[0]
        )
    }
    // Like the currency state, this needs a non-empty available_networks and keeps its selection
    // across recompositions.
    val selectedNetwork = remember {
        mutableStateOf(
            networkVariants[0]
        )
    }
    
    // Check if Tron network is selected (case-insensitive)
    val networkValue = selectedNetwork.value.value.lowercase()
    // Either check is enough: a display text such as "TRC20" marks the network as Tron even when
    // its value lacks "tron".
    val isTronNetwork = networkValue.contains("tron") || selectedNetwork.value.displayText.lowercase().contains("trc")
    
    // Calculate Tron gas fee to add (only if Tron is selected and fee is > 0)
    // This ensures no extra fee is added when Tron is not selected
    val tronGasFeeToAdd: Int = if (isTronNetwork && info.tronGasFee > 0) {
        // Explicitly convert Double to Int
        info.tronGasFee.toInt()
    } else {
        // Non-Tron networks and non-positive fees both add zero. The Tron branch truncates toward
        // zero, so a fee of 1.9 adds 1.
        0
    }


    // The clickable with no indication and an empty onClick takes taps on the background without
    // any visible feedback.
    com.alranix.R.drawable.app_bg.let {
        Image(
            painter = painterResource(id = it),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    indication = null,
                    onClick = {},
                    interactionSource = MutableInteractionSource()
                ),
            contentScale = ContentScale.Crop
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The back button and the title share this Box, and the title is centred across the full
        // width regardless of the button.
        Box(Modifier.fillMaxWidth()) {
            com.alranix.additional_caltatix.root.ui.ButtonBack(onClick = onClickBack)
            Text(
                text = stringResource(id = com.alranix.R.string.Pay_For_Card),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // The weight gives the list whatever height is left after the header and the button, which
        // keeps the button at the bottom.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
        ){
            item{
                // This item gets the mutable states themselves, so a selection made inside it
                // updates this screen and recomputes the Tron fee.
                SetupPayForCardItem(
                    card,
                    info,
                    tronGasFeeToAdd,
                    isTronNetwork,
                    currencyVariants,
                    selectedCurrency,
                    networkVariants,
                    selectedNetwork
                )
            }
        }

        // "Physics" card types, matched case-insensitively, pay price plus subscription_debt, and
        // every other type also pays recharge_min_amount. For example, with price 10, debt 2,
        // minimum 50 and a Tron fee of 3, a non-physical card sends 65 after toInt.
        com.alranix.ui.compose.components.ButtonPrimaryYellow(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = com.alranix.R.string.Confirm),
            onClick = {
                val amount = if(card.card_type.equals("Physics", true))
                    card.price + info.subscription_debt
                else
                    card.recharge_min_amount + card.price + info.subscription_debt
                
                
                onClickNext(
                    BaseRechargeSettings(
                        selectedNetwork = selectedNetwork.value.value,
                        selectedCurrency = selectedCurrency.value.text,
                        (amount+tronGasFeeToAdd).toInt(), // Add Tron gas fee if Tron is selected
                        card.recharge_max_amount,
                        isPhysicalCard = card.card_type.equals("Physics", true),
                        tronGasFee = info.tronGasFee // Pass Tron gas fee
                    )
                )
            }
        )
    }

}
