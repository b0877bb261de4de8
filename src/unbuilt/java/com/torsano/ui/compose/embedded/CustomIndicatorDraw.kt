/*
 * Acts as a draw callback that strokes one round-capped line: calculateIndicatorPositions turns
 * progress, the item list and the gap into start and end points, and drawLine then strokes that
 * segment in the given color.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

class CustomIndicatorDraw(
    private val progress: Float,
    private val indicatorItems: List<StorytellerClip>,
    private val gap: Float,
    private val color: Color,
    private val strokeWidth: Dp
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val (start, end) = drawScope.calculateIndicatorPositions(
            progress = progress,
            indicatorItems = indicatorItems,
            gap = gap
        )
        // strokeWidth is held in Dp, so it is converted to pixels with the draw scope's density
        // before drawing.
        drawScope.drawLine(
            color = color,
            start = start,
            end = end,
            strokeWidth = with(drawScope) { strokeWidth.toPx() },
            cap = StrokeCap.Round
        )
    }
}
