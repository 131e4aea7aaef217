/*
 * Renders the body of a payment screen as a run of Compose children inside a lazy list item. It
 * shows the chosen network's icon and name, a currency label, a QR image, the deposit address with
 * a copy button, a countdown and payment-limit notices. Every value comes from constructor
 * properties fixed when the instance is created, so the timer text changes only when a new
 * instance with different minutes and seconds is composed. The QR image is decoded from the
 * response model's qr string on each composition. Tapping the copy icon passes the view and the
 * model to CopyPayAddressAction.
 */
package com.alranix.additional_caltatix.account.pay_for_card.ui.presentation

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
import com.alranix.core.utils.getNetworkIconResId
import com.alranix.ui.compose.components.VSpacer
import com.alranix.ui.compose.components.TextImportantError
import com.alranix.ui.compose.components.TextImportantWarning

/**
 * minutes and seconds are snapshot values for the timer text. minPay and maxPay only feed the
 * warning text. view is held only so the copy action can receive it.
 */
class PayScreenItemContent(
    private val selectedNetwork: String,
    private val selectedCurrency: String,
    private val payModel: RequestPayForCardResponseModel,
    private val minutes: Long,
    private val seconds: Long,
    private val isPhysicalCard: Boolean,
    private val minPay: Int,
    private val maxPay: Int,
    private val view: View
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block. Its children are emitted in order into whatever layout the caller provides.
     */
    @Composable
    fun LazyItemScope.Content() {
        VSpacer(14.dp)

        // This runs on every recomposition, not just once.
        Log.d("PayScreen", "selectedNetwork: '$selectedNetwork'")

        Box(
            modifier = Modifier.size(32.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = getNetworkIconResId(selectedNetwork)),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
        }

        VSpacer(8.dp)

        Text(
            text = ChainData.getLongName(selectedNetwork),
            color = Color.White,
            fontSize = 18.sp,
        )

        VSpacer(14.dp)

        // An empty result means there is no label to show, and the Text below is skipped.
        val currencyDisplayText = CurrencyDisplayUtils.getCurrencyDisplayText(selectedCurrency, ChainData.getShortName(selectedNetwork))

        if (currencyDisplayText.isNotEmpty()) {
            Text(
                text = currencyDisplayText,
                color = Color.White,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
        }

        VSpacer(23.dp)

        // Decode Base64 PNG to Bitmap and display it
        val base64String = payModel.qr.substringAfter("data:image/png;base64,")
        // This is not wrapped in remember, so decoding repeats on every recomposition. Malformed
        // base64 makes Base64.decode throw IllegalArgumentException.
        val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
        // Returns null when the bytes are not a decodable image.
        val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)

        // When the bitmap is null, the whole QR box is omitted, but the spacers around it still
        // render.
        bitmap?.let {
            // QR Code
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The outer size of 200dp with 8dp inner padding leaves 184dp for the bitmap,
                // which is scaled to fit inside it.
                Image(
                    bitmap = it.asImageBitmap(),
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

        Divider(
            thickness = 1.dp,
            color = colorResource(R.color.white_20),
            startIndent = 0.dp,
            modifier = Modifier.padding(horizontal = 27.dp)
        )

        VSpacer(9.dp)

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.Card_address),
                color = colorResource(R.color.white),
                fontSize = 16.sp,
            )

            // The weighted spacer takes all the free width, pushing the address and copy icon to
            // the row's end.
            Spacer(
                modifier = Modifier.weight(1f)
            )

            Text(
                text = formatAddress(payModel.address),
                color = colorResource(R.color.white),
                fontSize = 15.sp,
            )

            Image(
                painter = painterResource(R.drawable.ic_copy_20),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(18.dp)
                    .clickable(
                        onClick = CopyPayAddressAction(view, payModel)
                    )
            )
        }

        VSpacer(36.dp)

        Text(
            text = stringResource(id = R.string.Timer),
            color = colorResource(R.color.white),
            fontSize = 25.sp,
        )

        VSpacer(12.dp)

        Text(
            text = "%02d:%02d".format(minutes, seconds),
            color = colorResource(R.color.white),
            fontSize = 25.sp,
        )

        VSpacer(36.dp)

        // The first format argument combines the currency and the network short name. For example,
        // currency "X" and short name "Y" give "X (Y)".
        TextImportantError(text = stringResource(
            id = R.string.Text_pay_for_min_to_max_chain,
            "$selectedCurrency (${ChainData.getShortName(selectedNetwork)})",
            ChainData.getLongName(selectedNetwork)
        ))

        VSpacer(8.dp)

        // Physical cards state only the minimum, printed as a float: minPay 50 becomes "50.0".
        // Other cards state both limits as integers, "50" and the maxPay value.
        if (isPhysicalCard) {
            TextImportantWarning(text = stringResource(
                id = R.string.Physical_card_payment_text,
                minPay.toFloat().toString()
            ))
        } else {
            TextImportantWarning(text = stringResource(
                id = R.string.Text_pay_for_min_to_max_currency,
                minPay.toString(),
                maxPay.toString()
            ))
        }
        VSpacer(22.dp)
    }
}
