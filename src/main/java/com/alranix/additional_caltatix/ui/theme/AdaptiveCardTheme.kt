package com.alranix.additional_caltatix.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class AdaptiveCardSizes(val iconSmall: Dp = 16.dp)

object AdaptiveCardTheme {
    val sizes = AdaptiveCardSizes()
}

/** Theme of the card screens; its sizes are fixed, so it only hosts the content. */
@Composable
fun AdaptiveCardTheme(content: @Composable () -> Unit) = content()
