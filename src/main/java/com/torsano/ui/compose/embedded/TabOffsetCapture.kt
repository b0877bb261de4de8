/*
 * A layout callback that writes the x position of the given coordinates, relative to their parent,
 * into the shared float state, replacing the previous value.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

internal class TabOffsetCapture(
    private val offsetState: MutableFloatState
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coords: LayoutCoordinates) {
        offsetState.floatValue = coords.positionInParent().x
    }
}
