/*
 * Stacks a title slot above a subtitle slot in a top-arranged column with a fixed 1dp gap between
 * them, applying one horizontal alignment to both.
 */
package com.alranix.ui.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MultitextM1(
    title: @Composable ColumnScope.() -> Unit,
    subtitle: @Composable ColumnScope.() -> Unit,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start
) {
    // No modifier is passed, so the column wraps its content.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
    ) {
        title()
        Spacer(Modifier.height(1.dp))
        subtitle()
    }
}
