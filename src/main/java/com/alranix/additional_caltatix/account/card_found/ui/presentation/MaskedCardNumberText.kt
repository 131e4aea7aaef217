package com.alranix.additional_caltatix.account.card_found.ui.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Masked card number placeholder
internal val maskedCardNumberText: @Composable () -> Unit = {
    Text(
        text = "**** **** **** ****",
        color = Color.White.copy(alpha = 0.7f)
    )
}
