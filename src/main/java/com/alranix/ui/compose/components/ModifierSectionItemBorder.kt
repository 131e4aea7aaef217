/*
 * Draws a border on one item of a vertically stacked section, so that consecutive items together
 * outline one rounded box. sectionItemBorder converts sizes to pixels once inside drawWithCache,
 * then on each draw picks a helper by position. The first item gets rounded top corners and an
 * open bottom, the last gets rounded bottom corners and an open top, and a middle item gets only
 * its two sides. Each helper insets strokes by half their width so the whole line stays inside the
 * item's bounds, and the border is painted before the content so content draws over it.
 */
package com.alranix.ui.compose.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlin.math.ceil
import kotlin.math.min

fun Modifier.sectionItemBorder(
    width: Dp,
    color: Color,
    cornerRadius: Dp,
    position: SectionItemPosition
): Modifier = then(Modifier.drawWithCache {
    val brush = SolidColor(color)
    val cornerRadiusPx = cornerRadius.toPx()
    // Hairline maps to exactly 1px, and other widths round up to whole pixels, e.g. 1.5dp at
    // density 2 becomes 3px.
    val widthPx = if (width == Dp.Hairline) {
        1f
    } else {
        ceil(width.toPx())
    }
    // Stroke may not be wider than half of the smaller side
    val strokeWidthPx = min(widthPx, ceil(size.minDimension / 2f))
    // Doubling the radius gives the diameter, so borderSize is the bounding square of a circle
    // whose quarters form the corners.
    val arcRadius = cornerRadiusPx * 2f
    val borderSize = Size(arcRadius, arcRadius)

    onDrawWithContent {
        // Any position not matched below draws no border, only the content.
        when (position) {
            SectionItemPosition.First -> drawFirstItemBorder(strokeWidthPx, brush, borderSize)
            SectionItemPosition.Last -> drawLastItemBorder(strokeWidthPx, brush, borderSize)
            SectionItemPosition.Middle -> drawMiddleItemBorder(strokeWidthPx, brush)
            else -> Unit
        }
        drawContent()
    }
})

/**
 * The side lines run from the corner arcs down to the full height, leaving the bottom open for the
 * next item's sides to continue.
 */
private fun ContentDrawScope.drawFirstItemBorder(
    strokeWidthPx: Float,
    brush: Brush,
    borderSize: Size
) {
    // Draw top arcs
    val inset = strokeWidthPx / 2f
    // Angles run clockwise from the positive x-axis, so 180° sweeping 90° is the top-left quarter
    // and the next arc, from -90°, is the top-right one; useCenter is false, so no wedge is
    // filled.
    drawArc(
        brush = brush,
        startAngle = 180f,
        sweepAngle = 90f,
        false,
        topLeft = Offset(inset, inset),
        size = borderSize,
        style = Stroke(width = strokeWidthPx)
    )
    drawArc(
        brush = brush,
        startAngle = -90f,
        sweepAngle = 90f,
        false,
        topLeft = Offset(size.width - borderSize.width - inset, inset),
        size = borderSize,
        style = Stroke(width = strokeWidthPx)
    )

    // Draw top line
    drawLine(
        brush,
        Offset(borderSize.width / 2f, inset),
        Offset(size.width - borderSize.width / 2f, inset),
        strokeWidthPx
    )

    // Draw left line
    drawLine(
        brush,
        Offset(inset, borderSize.height / 2f),
        Offset(inset, size.height),
        strokeWidthPx
    )

    // Draw right line
    drawLine(
        brush,
        Offset(size.width - inset, borderSize.height / 2f),
        Offset(size.width - inset, size.height),
        strokeWidthPx
    )
}


/**
 * Mirrors the first-item border: the side lines start at the top edge, where the previous item's
 * sides end, and stop at the bottom arcs.
 */
private fun ContentDrawScope.drawLastItemBorder(
    strokeWidthPx: Float,
    brush: Brush,
    borderSize: Size
) {
    // Draw bottom arcs
    val inset = strokeWidthPx / 2f
    // 90° sweeping to 180° is the bottom-left quarter and 0° to 90° the bottom-right; both arc
    // boxes sit inset from the bottom edge.
    drawArc(
        brush = brush,
        startAngle = 90f,
        sweepAngle = 90f,
        false,
        topLeft = Offset(inset, size.height - borderSize.height - inset),
        size = borderSize,
        style = Stroke(width = strokeWidthPx)
    )
    drawArc(
        brush = brush,
        startAngle = 0f,
        sweepAngle = 90f,
        false,
        topLeft = Offset(
            size.width - borderSize.width - inset,
            size.height - borderSize.height - inset
        ),
        size = borderSize,
        style = Stroke(width = strokeWidthPx)
    )

    // Draw bottom line
    drawLine(
        brush,
        Offset(borderSize.width / 2f, size.height - inset),
        Offset(size.width - borderSize.width / 2f, size.height - inset),
        strokeWidthPx
    )

    // Draw left line
    drawLine(brush, Offset(inset, 0f), Offset(inset, size.height - borderSize.height / 2f), strokeWidthPx)

    // Draw right line
    drawLine(brush, Offset(size.width - inset, 0f), Offset(size.width - inset, size.height - borderSize.height / 2f), strokeWidthPx)
}

/**
 * Draws only the two full-height sides, so a middle item joins the open edges of its neighbours.
 */
internal fun ContentDrawScope.drawMiddleItemBorder(strokeWidthPx: Float, brush: Brush) {
    val inset = strokeWidthPx / 2f
    drawLine(brush, Offset(inset, 0f), Offset(inset, size.height), strokeWidthPx)
    drawLine(brush, Offset(size.width - inset, 0f), Offset(size.width - inset, size.height), strokeWidthPx)
}
