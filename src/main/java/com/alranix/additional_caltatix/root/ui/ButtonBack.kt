/*
 * Provides two white 24dp icon buttons, back and close, each running its callback on tap and with
 * no content description.
 */
package com.alranix.additional_caltatix.root.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alranix.R

@Composable
fun ButtonBack(onClick: () -> Unit) {
    // Clickable follows padding, so taps only register in the inner 20dp area and not in the 4dp
    // top and start strip.
    Image(
        painter = painterResource(R.drawable.ic_back),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .padding(start = 4.dp, top = 4.dp)
            .clickable(onClick = onClick),
        colorFilter = ColorFilter.tint(color = Color.White)
    )
}

@Composable
fun ButtonClose(onClose: () -> Unit) {
    // Without padding, the whole 24dp box is clickable here.
    Image(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .clickable(onClick = onClose),
        colorFilter = ColorFilter.tint(color = Color.White)
    )
}
