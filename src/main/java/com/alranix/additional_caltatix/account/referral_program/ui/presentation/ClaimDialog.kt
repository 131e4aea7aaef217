/*
 * Shows a bottom sheet where the user reviews a claim before sending it: a title, the wallet
 * address and the amount, then Cancel and Next buttons. The dialog keeps no state of its own and
 * only passes events up through three callbacks. Closing the sheet (the close icon, a swipe down
 * or a tap outside) calls onClose, Cancel calls onBackPressed, and Next calls onConfirm. The
 * caller decides what each event means and whether the sheet stays on screen.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.ui.compose.components.ButtonPrimaryWhite
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * The opt-in is needed because ModalBottomSheet is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ClaimDialog(
    address: String,
    amount: Float,
    onBackPressed: () -> Unit,
    onClose: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The sheet container uses this color, and the header Box below reads the same resource, so
    // the header blends into the sheet body.
    val greyDialogColor = colorResource(id = R.color.grey_dialog_color)


    // onDismissRequest and the header close icon both call onClose. Cancel calls onBackPressed
    // instead, so the caller can handle closing the sheet differently from going back.
    ModalBottomSheet(
        onDismissRequest = onClose,
        modifier = Modifier.fillMaxWidth(),
        containerColor = greyDialogColor,
        dragHandle = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = colorResource(id = R.color.grey_dialog_color))
                        .padding(top = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Close button at the end of the sheet header
                    IconButton(
                        onClick = onClose,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        content = ComposableSingletonsClaimDialogKt.closeIcon
                    )
                }
            }
        },
        content = {

            Column(modifier = Modifier.padding(horizontal = 16.dp)) {

                // The title is centered by aligning it inside the Column, since the Column has no
                // horizontal alignment of its own.
                Text(
                    modifier = Modifier.align(alignment = CenterHorizontally),
                    text = stringResource(id = R.string.Check_data),
                    color = colorResource(id = R.color.white),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                VSpacer(10.dp)
                Divider(
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.grey_3).copy(alpha = 0.15f))
                        .width(140.dp)
                        .align(alignment = CenterHorizontally)
                )
                VSpacer(10.dp)
                // The address string is passed as the format argument of the Wallet_address
                // resource, and the text is centered so a long address that wraps still stays
                // centered.
                Text(
                    modifier = Modifier.align(alignment = CenterHorizontally),
                    text = stringResource(id = R.string.Wallet_address, address),
                    color = colorResource(id = R.color.white),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )


                VSpacer(10.dp)

                // The amount is formatted with Float.toString, so 12.5f shows as "12.5". Very
                // large or very small values come out in exponent form, for example 1.0E7.
                Text(
                    modifier = Modifier.align(alignment = CenterHorizontally),
                    text = stringResource(
                        id = R.string.Amount_to_claim,
                        amount.toString()
                    ),
                    color = colorResource(id = R.color.white),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

                // Together with the next spacer, this leaves 50dp between the amount line and the
                // buttons.
                VSpacer(10.dp)

                VSpacer(40.dp)


                // Both buttons use weight(1f), so they split the row width equally after the 16dp
                // gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    ButtonPrimaryWhite(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.Button_Cancel),
                        onClick = onBackPressed
                    )
                    ButtonPrimaryYellow(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.Button_Next),
                        onClick = onConfirm
                    )
                }


                // This keeps the buttons clear of the bottom edge of the sheet.
                VSpacer(60.dp)
            }
        }
    )
}
