package com.alranix.ui.compose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alranix.ui.compose.ComposeAppTheme

enum class SectionItemPosition { First, Middle, Last, Single }

/** Stacks the items into one rounded, outlined box; each item draws the edges it owns. */
@Composable
fun CellLawrenceSection(items: List<@Composable () -> Unit>) {
    val color = ComposeAppTheme.colors.grey_0d7
    Column(Modifier.fillMaxWidth()) {
        items.forEachIndexed { index, item ->
            val position = when {
                items.size == 1 -> SectionItemPosition.Single
                index == 0 -> SectionItemPosition.First
                index == items.lastIndex -> SectionItemPosition.Last
                else -> SectionItemPosition.Middle
            }
            // sectionItemBorder draws nothing for a lone item, so that one gets a whole outline.
            val border = if (position == SectionItemPosition.Single) {
                Modifier.border(1.dp, color, RoundedCornerShape(12.dp))
            } else {
                Modifier.sectionItemBorder(1.dp, color, 12.dp, position)
            }
            Box(Modifier.fillMaxWidth().then(border)) { item() }
        }
    }
}
