/*
 * Two Material 3 modal bottom sheets for the referral program: one collects a wallet address and
 * one collects a verification code. Each keeps the typed text in local Compose state and hands it
 * to the caller only when the yellow button is pressed. Closing the sheet, tapping the close icon
 * and pressing Cancel all call the same close callback, so the caller decides what closing means.
 * Neither sheet checks the input beyond the rule that turns its confirm button on.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.additional_caltatix.root.ui.InputTextPaste
import com.alranix.ui.compose.components.ButtonPrimaryWhite
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * Shows an editable copy of address; changes stay local until Next passes the current text to
 * onConfirm.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddressDialog(
    address: String,
    onBackPressed: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // remember has no key, so address is read only on the first composition. If the caller later
    // passes a different address while the sheet stays composed, the field keeps the user's edited
    // text instead.
    var textState by remember { mutableStateOf(address) }

    // Swiping the sheet away or tapping outside it ends up in onBackPressed, the same path as the
    // close icon and Cancel.
    ModalBottomSheet(
        onDismissRequest = { onBackPressed() },
        modifier = Modifier.fillMaxWidth(),
        containerColor = colorResource(id = R.color.grey_dialog_color),
        dragHandle = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.grey_dialog_color))
                        .padding(top = 8.dp)
                ) {
                    // CenterEnd puts the close button at the trailing edge, which is the right
                    // side in left-to-right layouts.
                    IconButton(
                        modifier = Modifier.align(alignment = Alignment.CenterEnd),
                        onClick = { onBackPressed() }
                    ) {
                        closeIcon()
                    }
                }
            }
        }
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            Text(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally),
                text = stringResource(R.string.Enter_wallet_BEP20_address),
                color = colorResource(id = R.color.white),
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp
            )

            VSpacer(10.dp)
            Divider(
                modifier = Modifier
                    .background(color = colorResource(id = R.color.grey_3).copy(alpha = 0.15f))
                    .padding(horizontal = 120.dp)
            )

            VSpacer(10.dp)

            Text(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally),
                text = stringResource(R.string.Enter_wallet_address_to_text),
                color = colorResource(id = R.color.white),
                textAlign = TextAlign.Center,
                fontSize = 12.sp,
            )
            VSpacer(10.dp)

            // State is hoisted here, so each edit reported by InputTextPaste writes textState and
            // recomposes the sheet, which also updates the Next button's enabled flag.
            InputTextPaste(
                text = textState,
                onValueChange = { newValue: String -> textState = newValue }
            )

            VSpacer(40.dp)

            // Both buttons take weight 1f, so they split the row width equally after the 16dp gap
            // between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {

                ButtonPrimaryWhite(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.Button_Cancel),
                    onClick = { onBackPressed() }
                )

                // Any non-empty text turns Next on, including a single space, and onConfirm
                // receives the text untrimmed.
                ButtonPrimaryYellow(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.Button_Next),
                    onClick = { onConfirm(textState) },
                    enabled = textState.isNotEmpty()
                )
            }
            // Bottom padding inside the sheet, below the buttons.
            VSpacer(60.dp)
        }
    }
}

/**
 * Same layout as AddressDialog, but the field always starts empty and the confirm button depends
 * on the text length instead of it being non-empty.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubmitClaimDialog(
    onClose: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Starting from "" means Confirm is off when the sheet opens, because length 0 is not 6.
    var textState by remember { mutableStateOf("") }

    ModalBottomSheet(
        onDismissRequest = { onClose() },
        modifier = Modifier.fillMaxWidth(),
        containerColor = colorResource(id = R.color.grey_dialog_color),
        dragHandle = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.grey_dialog_color))
                        .padding(top = 8.dp)
                ) {
                    IconButton(
                        modifier = Modifier.align(alignment = Alignment.CenterEnd),
                        onClick = { onClose() }
                    ) {
                        // Uses submitCloseIcon instead of closeIcon; the click still goes to
                        // onClose.
                        submitCloseIcon()
                    }
                }
            }
        }
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            Text(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally),
                text = stringResource(R.string.Confirm),
                color = colorResource(id = R.color.white),
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp
            )

            VSpacer(10.dp)
            // A fixed 140dp width centered in the column gives a short rule, unlike the divider in
            // AddressDialog.
            Divider(
                modifier = Modifier
                    .background(color = colorResource(id = R.color.grey_3).copy(alpha = 0.15f))
                    .width(140.dp)
                    .align(Alignment.CenterHorizontally)
            )

            VSpacer(10.dp)

            Text(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally),
                text = stringResource(R.string.Enter_verification_code),
                color = colorResource(id = R.color.white),
                textAlign = TextAlign.Center,
                fontSize = 12.sp,
            )
            VSpacer(10.dp)

            // Every edit updates textState, so the length check on Confirm is evaluated again on
            // each keystroke.
            InputTextPaste(
                text = textState,
                onValueChange = { newValue: String -> textState = newValue }
            )

            VSpacer(40.dp)

            // Length counts every character, spaces included: "12345" keeps Confirm off, "123456"
            // or "12 456" turns it on, and a seventh character turns it off again.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {

                // Cancel does the same thing as dismissing the sheet; the typed code is dropped
                // and not passed anywhere.
                ButtonPrimaryWhite(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.Button_Cancel),
                    onClick = { onClose() }
                )

                // The verification code must have exactly six characters
                ButtonPrimaryYellow(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.Confirm),
                    onClick = { onConfirm(textState) },
                    enabled = textState.length == 6
                )
            }
            // Bottom padding inside the sheet, below the buttons.
            VSpacer(60.dp)
        }
    }
}
