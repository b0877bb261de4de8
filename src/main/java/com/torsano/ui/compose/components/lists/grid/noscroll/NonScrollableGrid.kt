package com.torsano.ui.compose.components.lists.grid.noscroll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

/** How a grid that does not scroll divides its width into columns. */
sealed class NonScrollableGridCells {
    /** [count] columns of equal width. */
    class Fixed(val count: Int) : NonScrollableGridCells()
}

/** The width of each column for the grid's constraints, the spacing between columns left out. */
@Composable
fun rememberColumnCellWidthConstraints(
    cells: NonScrollableGridCells,
    horizontalArrangement: Arrangement.Horizontal,
): Density.(Constraints) -> List<Int> = remember(cells, horizontalArrangement) {
    { constraints ->
        val count = (cells as NonScrollableGridCells.Fixed).count.coerceAtLeast(1)
        val free = constraints.maxWidth - horizontalArrangement.spacing.roundToPx() * (count - 1)
        // The pixels left over by the division go to the first columns, one each.
        List(count) { free / count + if (it < free % count) 1 else 0 }
    }
}

/**
 * Lays the children out row by row in the columns of [columnWidthConstraints]; each row is as high
 * as its highest tile and the grid as high as all its rows.
 */
@Composable
fun rememberVerticalGridMeasurePolicy(
    columnWidthConstraints: Density.(Constraints) -> List<Int>,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
): MeasurePolicy = remember(columnWidthConstraints, horizontalArrangement, verticalArrangement) {
    MeasurePolicy { measurables, constraints ->
        val widths = columnWidthConstraints(constraints)
        val hSpace = horizontalArrangement.spacing.roundToPx()
        val vSpace = verticalArrangement.spacing.roundToPx()
        val rows = measurables
            .mapIndexed { i, m -> m.measure(Constraints.fixedWidth(widths[i % widths.size])) }
            .chunked(widths.size)
        val heights = rows.map { row -> row.maxOf { it.height } }
        val height = heights.sum() + vSpace * (rows.size - 1).coerceAtLeast(0)
        layout(constraints.maxWidth, height) {
            var y = 0
            rows.forEachIndexed { r, row ->
                var x = 0
                row.forEachIndexed { c, placeable ->
                    placeable.place(x, y)
                    x += widths[c] + hSpace
                }
                y += heights[r] + vSpace
            }
        }
    }
}
