/*
 * Shows an error message in a modal bottom sheet with a close icon, an "Error" title, the message
 * and a confirm button. Dismissing the sheet, tapping the icon and pressing the button all call
 * the same onClickBack. The composable keeps no visibility state, so the sheet stays on screen
 * until the caller stops composing it.
 */
package com.alranix.additional_caltatix.root.sse_payment_error_received.ui.presentation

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
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * The opt-in is required because ModalBottomSheet is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowErrorDialog(
    text: String,
    onClickBack: () -> Unit,
) {
    // The dragHandle slot is replaced by this header, so no default drag bar is drawn above the
    // content.
    ModalBottomSheet(
        onDismissRequest = { onClickBack() },
        containerColor = colorResource(id = R.color.grey_dialog_color),
        dragHandle = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Aligning to End overrides the column's Start alignment for this child only,
                // which puts the close button at the right edge.
                IconButton(
                    modifier = Modifier.align(Alignment.End),
                    onClick = { onClickBack() }
                ) {
                    Icon(
                        painterResource(id = R.drawable.ic_close),
                        contentDescription = "Close",
                        tint = colorResource(id = R.color.white)
                    )
                }
                // The title is centred on its own, while the other header children keep their own
                // alignment.
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.Error),
                    color = colorResource(id = R.color.white),
                    fontSize = 20.sp
                )
            }
        }
    ) {
        Column(
            modifier = Modifier.padding( horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VSpacer(6.dp)
            // The full width gives TextAlign.Center room to work, so long messages wrap centred.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                color = Color.Gray,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
            VSpacer(46.dp)
            // The confirm button only closes the sheet through onClickBack and adds no action of
            // its own.
            ButtonPrimaryYellow(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.Confirm),
                onClick = { onClickBack() }
            )
            // This spacer leaves empty space below the button at the bottom of the sheet.
            VSpacer(80.dp)
        }
    }
}
