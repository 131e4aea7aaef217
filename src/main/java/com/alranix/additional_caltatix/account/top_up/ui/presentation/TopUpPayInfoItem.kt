/*
 * Compose list item that renders the top-up payment details for the selected network and currency.
 * It shows the network icon and name, an optional amount line, a QR image decoded from a base64
 * data URL, the deposit address with a copy button, a timer readout and warnings. Everything comes
 * from constructor values and nothing is remembered or observed, so the owning screen must build a
 * new item with fresh minutes and seconds for the timer to change. The copy icon hands payModel
 * and the host View to CopyAddressAction. The network name, short name and icon are all looked up
 * from rechargeSettings.selectedNetwork.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import android.view.View

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.additional_caltatix.account.setup_pay_for_card.data.model.RequestPayForCardResponseModel
import com.alranix.additional_caltatix.account.setup_pay_for_card.utils.CurrencyDisplayUtils
import com.alranix.additional_caltatix.root.model.ChainData
import com.alranix.additional_caltatix.root.model.RechargeSettings
import com.alranix.core.utils.getNetworkIconResId
import com.alranix.ui.compose.components.TextImportantError
import com.alranix.ui.compose.components.TextImportantWarning
import com.alranix.ui.compose.components.VSpacer

/**
 * Implements the composable function type directly, so an instance can be passed wherever a
 * LazyItemScope item content lambda is expected.
 */
internal class TopUpPayInfoItem(
    private val rechargeSettings: RechargeSettings,
    private val payModel: RequestPayForCardResponseModel,
    private val minutes: Long,
    private val seconds: Long,
    private val minPay: Int,
    private val maxPay: Int,
    private val view: View
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // run makes the scope the receiver, but no LazyItemScope member is used, so the children
        // go straight into whatever layout hosts the item.
        item.run {

            // The debug log below runs on every composition of this item, not once per screen.
            VSpacer(14.dp)
            // Show blockchain with logo and name
            Log.d("TopUpScreen", "selectedNetwork: '${rechargeSettings.selectedNetwork}'")
            // The icon is decorative, so it has no content description.
            Image(
                painter = painterResource(id = getNetworkIconResId(rechargeSettings.selectedNetwork)),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            VSpacer(8.dp)
            Text(
                text = ChainData.getLongName(rechargeSettings.selectedNetwork),
                color = Color.White,
                fontSize = 18.sp
            )
            VSpacer(14.dp)
            // The lookup gets the currency and the network's short name, not the raw network id.
            val displayAmount =
                CurrencyDisplayUtils.getCurrencyDisplayText(
                    fromCurrency = rechargeSettings.selectedCurrency,
                    selectedNetwork = ChainData.getShortName(
                        rechargeSettings.selectedNetwork
                    )
                )
            // An empty result skips only the amount text; the 23dp spacer after it still renders.
            if (displayAmount.isNotEmpty()) {
                Text(
                    text = displayAmount,
                    color = Color.White,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )
            }
            VSpacer(23.dp)

            // QR code
            val pureBase64Encoded = payModel.qr.substringAfter("data:image/png;base64,")
            // substringAfter returns the whole string when the data URL prefix is missing, so a
            // bare base64 value also decodes; Base64.decode throws IllegalArgumentException on
            // malformed input, which would fail composition.
            val decodedString: ByteArray = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            // decodeByteArray returns null when the bytes are not a decodable image; the QR box is
            // then skipped while the surrounding spacers stay.
            decodedByte?.let { bitmap ->
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The modifiers apply in order: 16dp of horizontal padding outside a 200dp
                    // square, then 8dp of inner padding, so the bitmap fits into 184 by 184dp and
                    // takes 232dp of width overall.
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .size(200.dp)
                            .padding(8.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            VSpacer(31.dp)

            // Divider
            Divider(
                modifier = Modifier.padding(horizontal = 27.dp),
                color = colorResource(id = R.color.white_20),
                thickness = 1.dp
            )
            VSpacer(9.dp)

            // Payment address
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.Card_address),
                    color = colorResource(R.color.white),
                    fontSize = 16.sp
                )
                // The weighted spacer takes the free row width, pushing the address and copy icon
                // to the end.
                Spacer(modifier = Modifier.weight(1f))
                // Only the display text goes through formatAddress; the copy action uses the full
                // payModel.address.
                Text(
                    text = formatAddress(payModel.address),
                    color = colorResource(R.color.white),
                    fontSize = 15.sp
                )
                // A new CopyAddressAction is created on each composition, always holding the
                // current view and payModel.
                Image(
                    painter = painterResource(id = R.drawable.ic_copy_20),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(18.dp)
                        .clickable(
                            onClick = CopyAddressAction(
                                view = view,
                                payModel = payModel
                            )
                        )
                )
            }
            VSpacer(36.dp)

            // Timer
            Text(
                text = stringResource(id = R.string.Timer),
                color = colorResource(R.color.white),
                fontSize = 25.sp
            )
            VSpacer(12.dp)

            // Timer value
            val formattedTime = String.format("%02d:%02d", minutes, seconds)
            // The pattern zero-pads each part to two digits and never clamps, so 5 minutes and 7
            // seconds show as 05:07 and 125 minutes show as 125:07; String.format uses the default
            // locale.
            Text(
                text = formattedTime,
                color = colorResource(R.color.white),
                fontSize = 25.sp
            )
            VSpacer(36.dp)

            // Warning messages section
            val networkLower = rechargeSettings.selectedNetwork.lowercase()
            // Both names are lowercased, so the tron and trc checks below ignore case.
            val shortNameLower =
                ChainData.getShortName(
                    rechargeSettings.selectedNetwork
                ).lowercase()

            // Check TRON
            val isTron = networkLower.contains("tron") ||
                    shortNameLower.contains("trc")

            // Show TRON warning if TRON network selected
            if (isTron && rechargeSettings.tronGasFee > 0) {
                // Shown only when the network counts as TRON and tronGasFee is above zero; a zero
                // or negative fee hides the warning and its spacer.
                TextImportantError(
                    text = stringResource(
                        R.string.Tron_Network_Warning,
                        rechargeSettings.tronGasFee
                    )
                )
                VSpacer(20.dp)
            }

            // General payment warning with selected network and currency
            TextImportantError(
                text = stringResource(
                    R.string.Text_pay_for_min_to_max_chain,
                    "${rechargeSettings.selectedCurrency} (${
                        ChainData.getShortName(
                            rechargeSettings.selectedNetwork
                        )
                    })",
                    ChainData.getLongName(
                        rechargeSettings.selectedNetwork
                    )
                )
            )
            // The limits warning below passes minPay and maxPay through toString, so they appear
            // without grouping or a currency symbol.
            VSpacer(8.dp)

            // Warning for payment limits
            TextImportantWarning(
                text = stringResource(
                    R.string.Text_pay_for_min_to_max_currency,
                    minPay.toString(),
                    maxPay.toString()
                )
            )

            VSpacer(22.dp)

        }
    }

}
