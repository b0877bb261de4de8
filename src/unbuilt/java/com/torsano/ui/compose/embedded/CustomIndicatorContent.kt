/*
 * Stores the clip list, progress, gap, stroke width, color and modifier, and passes them unchanged
 * to CustomIndicator when its composable invoke runs.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class CustomIndicatorContent(
    private val items: List<StorytellerClip>,
    private val progress: Float,
    private val gap: Float,
    private val strokeWidth: androidx.compose.ui.unit.Dp,
    private val color: Color,
    private val modifier: Modifier
) {
    @androidx.compose.runtime.Composable
    fun invoke() {
    // Named arguments keep each value bound to the right parameter even if CustomIndicator's
    // parameter order changes.
    CustomIndicator(
        items = items,
        progress = progress,
        gap = gap,
        strokeWidth = strokeWidth,
        color = color,
        modifier = modifier
    )
}
}
