/*
 * Places the measured children left to right for FlowMeasurePolicy and wraps to a new row when a
 * child would pass maxWidth.
 */
package com.torsano.playerui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref

class FlowLayoutPlacement(
            val lineIndex: Ref.IntRef,
            val yOffset: Ref.IntRef,
            val xOffset: Ref.IntRef,
            val rowHeight: Ref.IntRef,
            val placeables: ArrayList<Placeable>,
            val maxPerLine: Int,
            val constraints: Constraints,
            val onPlaced: (Boolean) -> Unit,
            val overflowed: Ref.BooleanRef,
        ) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // The shared Refs are reset because a placement block can run again without a new measure
        // pass.
        lineIndex.element = 0
        yOffset.element = 0
        xOffset.element = 0
        rowHeight.element = 0
        for (p in placeables) {
            if (lineIndex.element == maxPerLine) break
            // Example: with maxWidth 100 and widths 60 then 50, the second child wraps to x 0 at y
            // equal to the first row's height.
            if (xOffset.element + p.width > constraints.maxWidth) {
                // New line
                yOffset.element += rowHeight.element
                xOffset.element = 0
                rowHeight.element = 0
                lineIndex.element++
            }
            // Once the line count reaches maxPerLine, children are skipped, and the next loop pass
            // breaks.
            if (lineIndex.element < maxPerLine) {
                with(scope) {
                    p.placeRelative(x = xOffset.element, y = yOffset.element)
                }
            }
            xOffset.element += p.width
            if (rowHeight.element < p.height) {
                rowHeight.element = p.height
            }
        }
        // Reports the overflow flag that measure computed, not one found during placement.
        onPlaced(overflowed.element)
    }
}
