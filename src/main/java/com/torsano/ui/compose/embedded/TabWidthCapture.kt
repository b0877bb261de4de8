/*
 * A layout callback bound to one page index that reads the laid-out element's parent-relative x
 * position and its integer pixel width, and stores both in two shared snapshot maps under that
 * index, overwriting any earlier entries.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

internal class TabWidthCapture(
    private val offsetsMap: SnapshotStateMap<Int, Int>,
    private val pageIndex: Int,
    private val widthsMap: SnapshotStateMap<Int, Float>
): (LayoutCoordinates) -> Unit {

    override fun invoke(coords: LayoutCoordinates) {
        val offset = coords.positionInParent().x
        val width = coords.size.width
        offsetsMap[pageIndex] = width
        widthsMap[pageIndex] = offset
    }
}
