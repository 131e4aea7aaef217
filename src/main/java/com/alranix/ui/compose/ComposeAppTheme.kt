/*
 * Holds the app's color values and wraps content in a Material 3 dark scheme whose primary is the
 * yellow accent and whose background is black.
 */
package com.alranix.ui.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val grey9A = Color(0xFF9A9A9A)
val redW = Color(0xFFFF5A5F)

/** The app's fixed palette: a dark look with light text and yellow accents. */
class AppColors {
    val grey = Color(0xFF8E8E93)
    val yellowL = Color(0xFFFFCC33)
    val redD = Color(0xFFFF4D4D)
    val grey_0d7 = Color(0xFF707078)
    val grey_d8a = Color(0xFFD8D8DA)
    val blue_a27 = Color(0xFF2A5BD7)
    val tories_blue = Color(0xFF5B8CFF)
    val grey_191 = Color(0xFF191919)
}

/**
 * One shared AppColors instance, so components read their colors here rather than from
 * MaterialTheme.
 */
object ComposeAppTheme {
    val colors = AppColors()
}

@Composable
fun ComposeAppTheme(content: @Composable () -> Unit) {
    // Only primary and background are set; every other role keeps darkColorScheme's defaults.
    MaterialTheme(
        colorScheme = darkColorScheme(primary = ComposeAppTheme.colors.yellowL, background = Color.Black),
        content = content
    )
}
