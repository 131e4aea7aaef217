/*
 * Shows a modal bottom sheet that explains a referral tier, with the given percentage written into
 * its body text. Swiping the sheet away, tapping the top-right icon and pressing the confirm
 * button all call the same onBackPressed callback. The sheet keeps no state of its own, so it
 * stays visible until the caller stops composing it.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * The caller decides when the sheet shows. This function only reports close requests through
 * onBackPressed and never hides itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReferralTierDialog(
    tierPercentage: Float,
    onBackPressed: () -> Unit,
) {
    // ModalBottomSheet calls onDismissRequest when the user swipes the sheet down or taps the
    // scrim. Passing onBackPressed here lets those gestures share the close path with the buttons
    // below.
    ModalBottomSheet(
        onDismissRequest = onBackPressed, modifier = Modifier.fillMaxWidth(),
        containerColor = colorResource(id = R.color.grey_dialog_color)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)) {
                    // Aligning to TopEnd inside a full-width box puts the close icon at the right
                    // edge, 10dp below the top of the column.
                    IconButton(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(30.dp),
                        onClick = {
                            onBackPressed.invoke()
                        }) {
                        // Color.Unspecified keeps the drawable's own colors instead of applying
                        // the default icon tint.
                        Icon(
                            painter = painterResource(id = R.drawable.missing_item_sheet_ic),
                            contentDescription = stringResource(R.string.content_description),
                            tint = Color.Unspecified
                        )
                    }
                }
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    color = colorResource(id = R.color.white),
                    fontSize = 20.sp,
                    text = stringResource(id = R.string.Tier2),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold
                )
                // Padding comes before background in this chain, so the grey fill only covers what
                // is left after removing 120dp on each side. That leaves a short, centered 1dp
                // line, drawn at 15% alpha.
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 120.dp)
                        .background(colorResource(id = R.color.grey_3).copy(.15f))
                        .fillMaxWidth()
                        .height(1.dp)
                )
                // toInt() cuts off the fraction rather than rounding, so 7.9f is shown as "7%".
                // The resulting text is passed as a format argument to the string resource.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    text = stringResource(R.string.Tier2_text, "${tierPercentage.toInt()}%"),
                    textAlign = TextAlign.Center
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) stretches the button across the whole row width except the 32dp
                    // padding on each side.
                    ButtonPrimaryYellow(
                        Modifier.weight(1f),
                        stringResource(id = R.string.Confirm),
                        onBackPressed
                    )
                }
                // Leaves 60dp of empty space below the button at the bottom of the sheet.
                VSpacer(height = 60.dp)
            }
        }
    }
}
