package com.alranix.additional_caltatix.account.card_variants.ui.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

import com.alranix.additional_caltatix.ui.theme.AdaptiveCardTheme

// Shown while the card image is loading
internal val cardItemImageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier.size(AdaptiveCardTheme.sizes.iconSmall),
        color = Color.White,
        strokeWidth = 1.5.dp
    )
}
