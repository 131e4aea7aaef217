/*
 * Draws one centered line in two colors at 12sp, with greyText in grey and then redText in red,
 * inside a full-width box.
 */
package com.alranix.additional_caltatix.root.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.ui.compose.grey9A
import com.alranix.ui.compose.redW

/**
 * fillMaxWidth is appended after modifier, so any width limit the caller set still applies
 * first.
 */
@Composable
fun GreyRedText(
    modifier: Modifier,
    greyText: String,
    redText: String,
) {
    // The Box centers the Text as a whole, while textAlign centers each wrapped line inside it.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The 8dp bottom padding sits on the Text inside the Box, so it adds to the box's height.
        Text(
            text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = grey9A,
                        fontSize = 12.sp
                    )
                ) {
                    append(greyText)
                }
                withStyle(
                    style = SpanStyle(
                        color = redW,
                        fontSize = 12.sp
                    )
                ) {
                    // A space is prepended, so greyText "Total" and redText "5" read "Total 5",
                    // and an empty redText still leaves a trailing space.
                    append(" $redText")
                }
            },
            modifier = Modifier.padding(bottom = 8.dp),
            textAlign = TextAlign.Center
        )
    }
}
