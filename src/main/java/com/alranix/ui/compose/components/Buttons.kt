/*
 * Two filled pill buttons that differ only in container color share one private ButtonPrimary;
 * HsIconButton is a clickable box that centers any content.
 */
package com.alranix.ui.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.ui.compose.ComposeAppTheme

@Composable
fun ButtonPrimaryYellow(modifier: Modifier = Modifier, title: String, onClick: () -> Unit, enabled: Boolean = true) =
    ButtonPrimary(modifier, title, onClick, enabled, ComposeAppTheme.colors.yellowL)

@Composable
fun ButtonPrimaryWhite(modifier: Modifier = Modifier, title: String, onClick: () -> Unit, enabled: Boolean = true) =
    ButtonPrimary(modifier, title, onClick, enabled, Color.White)

/**
 * Holds the shared look: 50 dp high with a 25 dp corner radius, which is half the height, so the
 * ends are fully round.
 */
@Composable
private fun ButtonPrimary(modifier: Modifier, title: String, onClick: () -> Unit, enabled: Boolean, color: Color) {
    // Content stays black on both the yellow and the white fill; when enabled is false the fill
    // turns dark grey, the text turns the palette grey, and clicks are ignored.
    Button(
        onClick = onClick,
        modifier = modifier.height(50.dp),
        enabled = enabled,
        shape = RoundedCornerShape(25.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = Color.Black,
            disabledContainerColor = Color(0xFF3A3A3C),
            disabledContentColor = ComposeAppTheme.colors.grey
        )
    ) {
        // maxLines = 1 keeps the height fixed, so a long title is cut rather than wrapped.
        Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

@Composable
fun HsIconButton(modifier: Modifier = Modifier, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(modifier = modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        content()
    }
}
