/*
 * Measures children and lays them out in wrapping rows, up to maxLines rows and the height limit.
 * Measure runs a dry pass to find the height and whether anything overflowed. It then hands the
 * placeables, fresh Ref counters and the overflow flag to FlowLayoutPlacement. That block does the
 * real placing and calls layoutBlock with the flag.
 */
package com.torsano.playerui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref

class FlowMeasurePolicy(
        val maxLines: Int,
        val layoutBlock: (Boolean) -> Unit,
    ) : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints,
        ): MeasureResult {
            // State for layout logic
            val lineIndex = Ref.IntRef()
            // Each measure creates its own Refs, so layout passes share no counter values.
            val yOffset = Ref.IntRef()
            val xOffset = Ref.IntRef()
            val rowHeight = Ref.IntRef()
            val overflowed = Ref.BooleanRef()

            // 1. Measure all children to get their size
            val placeables = ArrayList<Placeable>(measurables.size)
            for (m in measurables) {
                // Minimums are dropped so each child takes its own size, while the maxima still
                // bound it.
                placeables.add(m.measure(constraints = constraints.copy(minWidth = 0, minHeight = 0)))
            }

            // 2. Simulate layout to check if maxLines is exceeded
            var tempLineIndex = 0
            var tempYOffset = 0
            var tempXOffset = 0
            var tempRowHeight = 0
            for (p in placeables) {
                // The wrap rule is the same one FlowLayoutPlacement uses, so both passes break
                // rows at the same children.
                if (tempXOffset + p.width > constraints.maxWidth) {
                    tempYOffset += tempRowHeight
                    tempXOffset = 0
                    tempRowHeight = 0
                    tempLineIndex++
                    if (tempLineIndex == maxLines) {
                        overflowed.element = true
                        break
                    }
                }
                tempXOffset += p.width
                if (tempRowHeight < p.height) tempRowHeight = p.height
                // A row that would pass maxHeight also counts as overflow.
                if (tempYOffset + tempRowHeight > constraints.maxHeight) {
                    overflowed.element = true
                    break
                }
            }

            // 3. Clamp height, never exceed maxHeight
            val measuredHeight = minOf(tempYOffset + tempRowHeight, constraints.maxHeight)

            // 4. Report size to layout
            return layout(
                width = constraints.maxWidth,
                height = measuredHeight,
                placementBlock = FlowLayoutPlacement(
                    lineIndex, yOffset,
                    xOffset,
                    rowHeight,
                    placeables,
                    maxLines,
                    constraints,
                    layoutBlock,
                    overflowed
                )
            )
        }
    }
