/*
 * Builds the deposit screen for a card and a reusable dropdown. SetupTopUpCard hides filtered
 * currencies, turns tokens and networks into options, and takes recharge limits from the card
 * layout that matches the card's provider id, falling back to the first layout. It raises the
 * minimum by the Tron gas fee when the selected network looks like Tron. It renders TopUpOptions
 * in a scrollable area, and the Next button passes the chosen network, currency and limits upward.
 * DropDown0x keeps its own open and selected state and reports each pick through its callback.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.account.setup_pay_for_card.utils.CurrencyDisplayUtils
import com.alranix.additional_caltatix.account.top_up.ui.model.NetworkOption
import com.alranix.additional_caltatix.root.model.ChainData
import com.alranix.additional_caltatix.root.tokens.model.Card
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.core.utils.getTokenIconResId
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

@Composable
fun SetupTopUpCard(
    card: Card,
    info: CardVariantsModel,
    onClickBack: () -> Unit,
    onClickNext: (String, String, Int, Int, Boolean, Double) -> Unit,
) {
    // Отфильтровываем скрытые валюты
    val displayCurrencies = info.available_tokens.filter { !CurrencyDisplayUtils.isCurrencyHidden(it) }
    // Options come from the filtered list, so index 0 below is the first visible token; if every
    // token is hidden or none exist, tokensOptions[0] throws.
    val tokensOptions = displayCurrencies.map { Option(it) }
    val networkOptions = info.available_networks.map { NetworkOption(ChainData.getShortName(it), it) }

    // remember has no keys, so the first option is captured once and kept across recompositions
    // even if info later changes; networkOptions must also be non-empty.
    val selectedCurrency = remember { mutableStateOf(tokensOptions[0]) }
    val selectedNetwork = remember { mutableStateOf(networkOptions[0]) }

    // These defaults stay in effect only when no layout matches and card_layouts is empty.
    var cardMin = 0
    var cardMax = 0
    var isPhysicalCard = false
    // Takes the first layout whose provider_id equals the card's; break ignores any later
    // duplicates.
    for (layout in info.card_layouts) {
        if (layout.provider_id == card.card_layout_provider_id) {
            cardMin = layout.recharge_min_amount
            cardMax = layout.recharge_max_amount
            // A layout counts as physical when card_type equals "Physics" in any letter case.
            isPhysicalCard = layout.card_type.equals("Physics", ignoreCase = true)
            break
        }
    }
    // The fallback also fires when the matching layout itself has min 0 and max 0. Those zeros are
    // then replaced by the first layout's limits, which may be that same layout.
    if (cardMin == 0 && cardMax == 0 && info.card_layouts.isNotEmpty()) {
        cardMin = info.card_layouts[0].recharge_min_amount
        cardMax = info.card_layouts[0].recharge_max_amount
        isPhysicalCard = info.card_layouts[0].card_type.equals("Physics", ignoreCase = true)
    }

    // The match is case-insensitive: the network value must contain "tron" or its short name must
    // contain "trc". Because it reads selectedNetwork state, a new network selection recomputes
    // this and adjustedMin.
    val isTronNetwork = selectedNetwork.value.value.lowercase().contains("tron") || 
                        selectedNetwork.value.displayText.lowercase().contains("trc")
    // The fee is truncated, not rounded. For example, cardMin 10 with tronGasFee 2.7 gives 10 + 2
    // = 12, while any non-Tron network keeps 10.
    val adjustedMin = if (isTronNetwork && info.tronGasFee > 0) {
        cardMin + info.tronGasFee.toInt()
    } else {
        cardMin
    }

    // The background has a click handler that does nothing and shows no indication, so taps that
    // land on it are consumed.
    Image(
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {},
        contentScale = ContentScale.Crop
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The back button sits at the top start of the Box, and the title is centred over it in
        // the same Box.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            ButtonBack { onClickBack() }
            VSpacer(height = 10.dp)
            Text(
                text = stringResource(id = R.string.Deposit),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // weight(1f) gives the list all height left in the Column, which keeps the Next button
        // pinned below it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            item {
                // TopUpOptions gets the already adjusted minimum and the state holders themselves.
                // Any value it writes into selectedCurrency or selectedNetwork is what the Next
                // handler and the Tron check read here.
                TopUpOptions(
                    isTronNetwork,
                    info,
                    adjustedMin,
                    cardMax,
                    tokensOptions,
                    selectedCurrency,
                    networkOptions,
                    selectedNetwork
                )
            }
        }

        VSpacer(height = 16.dp)
        // The values are read when the button is clicked, not when it is composed, so the latest
        // selection is used.
        ButtonPrimaryYellow(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = R.string.Button_Next),
            onClick = {
                val netSymbol = selectedNetwork.value.value
                onClickNext(netSymbol, selectedCurrency.value.text, adjustedMin + info.subscription_debt, cardMax, isPhysicalCard, info.tronGasFee)
            }
        )
    }
}

/**
 * Holds its own expanded and selected state, starting from the first option, so an empty list
 * throws. Without remember keys, the shown selection does not follow later changes to listOptions.
 */
@Composable
fun DropDown0x(
    listOptions: List<Option>,
    onOptionSelected: (Option) -> Unit,
) {
    val expanded = remember { mutableStateOf(false) }
    val selectedOption = remember { mutableStateOf(listOptions.first()) }

    Box(modifier = Modifier) {
        Row(
            modifier = Modifier
                .background(
                    color = Color(0x26FFFFFF),
                    shape = RoundedCornerShape(8.dp)
                )
                .clickable { expanded.value = !expanded.value }
                .width(130.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VSpacer(height = 4.dp)
                // The arrow points down while closed and up while open.
                Image(
                    painter = painterResource(
                        if (!expanded.value) R.drawable.ic_down_24 else R.drawable.ic_arrow_big_up_20
                    ),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(colorResource(R.color.white))
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = selectedOption.value.text,
                modifier = Modifier.padding(8.dp),
                color = colorResource(R.color.white),
                fontSize = 15.sp,
            )
        }

        // The open list is drawn inside the same Box, offset 40dp from the top, so it overlays
        // content under the header rather than opening a popup.
        if (expanded.value) {
            Box(
                modifier = Modifier
                    .padding(top = 40.dp)
                    .width(130.dp)
                    .background(
                        color = Color(0x26FFFFFF),
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    listOptions.forEach { option ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The local selection updates and the list closes before the
                                    // caller is told, so the header already shows the new choice.
                                    selectedOption.value = option
                                    expanded.value = false
                                    onOptionSelected(option)
                                }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The icon resource is looked up from the option's text, the same text
                            // shown beside it.
                            Image(
                                painter = painterResource(id = getTokenIconResId(option.text)),
                                contentDescription = option.text,
                                modifier = Modifier.size(16.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = option.text,
                                modifier = Modifier.fillMaxWidth(),
                                color = Color.White,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Start,
                            )
                        }
                    }
                }
            }
        }
    }
}
