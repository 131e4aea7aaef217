/*
 * Error and warning notes share one private TextImportant that differs only by color: red for
 * errors, the yellow accent for warnings.
 */
package com.alranix.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.ui.compose.ComposeAppTheme

@Composable
fun TextImportantError(text: String) = TextImportant(text, ComposeAppTheme.colors.redD)

@Composable
fun TextImportantWarning(text: String) = TextImportant(text, ComposeAppTheme.colors.yellowL)

@Composable
private fun TextImportant(text: String, color: Color) {
    val shape = RoundedCornerShape(12.dp)
    // One color tints the text, the outline and a 12% alpha fill, so a single value sets the whole
    // look; the modifier order puts the background and border outside the 12 dp inner padding.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .background(color.copy(alpha = 0.12f), shape)
            .border(1.dp, color, shape)
            .padding(12.dp),
        color = color,
        fontSize = 14.sp
    )
}
