/*
 * Shows a Material 3 modal bottom sheet telling the user a payment was received. It has a header
 * with a close icon and a title, then a centered description and a confirm button. Dismissing the
 * sheet, tapping close and pressing confirm all call onClickConfirm. The caller therefore has to
 * stop composing the sheet in that callback to hide it.
 */
package com.alranix.additional_caltatix.root.sse_payment_success_received.ui.presentation

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.additional_caltatix.root.sse_payment_success_received.data.model.PaymentSuccessModel
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

@SuppressLint("UnrememberedMutableState")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowPaymentSuccessDialog(model: PaymentSuccessModel, onClickConfirm: () -> Unit) {
    // Swiping the sheet down or tapping outside it triggers onDismissRequest, which goes to the
    // same callback, so dismissing counts as confirming.
    ModalBottomSheet(
        onDismissRequest = { onClickConfirm() },
        containerColor = colorResource(R.color.grey_dialog_color),
        dragHandle =  {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Alignment.End overrides the column's Start alignment and pushes the close button
                // to the trailing edge of the header.
                IconButton(
                    onClick = { onClickConfirm() },
                    Modifier.align(Alignment.End)
                ) {
                    // The white tint keeps the icon visible on the grey container. The
                    // accessibility label is a fixed literal, not a string resource.
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "Close",
                        tint = colorResource(R.color.white)
                    )
                }
                // Centering this text on its own places the title on the row below the close
                // button.
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.payment_received),
                    color = colorResource(R.color.white),
                    fontSize = 20.sp,
                )

            }
        },
        content = {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A small gap separates the description from the custom header above it.
                VSpacer(6.dp)
                Text(
                    text = stringResource(R.string.payment_success_description),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                VSpacer(46.dp)
                // The arguments are passed by position as modifier, label and click action, so
                // their order must match ButtonPrimaryYellow's parameters.
                ButtonPrimaryYellow(Modifier.fillMaxWidth(), stringResource(R.string.Confirm), { onClickConfirm() })
                // This spacer leaves 80 dp between the button and the sheet's lower edge.
                VSpacer(80.dp)
            }
        }
    )
}
