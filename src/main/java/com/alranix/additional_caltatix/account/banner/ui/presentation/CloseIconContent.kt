/*
 * Supplies the grey-tinted close icon as a composable lambda, for any slot that takes a
 * `@Composable () -> Unit`.
 */
package com.alranix.additional_caltatix.account.banner.ui.presentation

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

import com.alranix.R
import com.alranix.ui.compose.ComposeAppTheme

/**
 * The null contentDescription means accessibility services treat the icon as decorative.
 */
internal val closeIconContent: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = null,
        colorFilter = ColorFilter.tint(ComposeAppTheme.colors.grey)
    )
}
