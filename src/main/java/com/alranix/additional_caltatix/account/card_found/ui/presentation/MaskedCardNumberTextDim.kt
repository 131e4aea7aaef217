package com.alranix.additional_caltatix.account.card_found.ui.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Masked card number placeholder, dimmer variant
internal val maskedCardNumberTextDim: @Composable () -> Unit = {
    Text(
        text = "**** **** **** ****",
        color = Color.White.copy(alpha = 0.5f)
    )
}
