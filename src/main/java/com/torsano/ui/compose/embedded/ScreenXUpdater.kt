/*
 * Layout callback that writes the node's on-screen x position into a shared MutableFloatState each
 * time it is invoked, so other readers of that state see the latest value.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionOnScreen

internal class ScreenXUpdater(
    private val screenX: MutableFloatState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        screenX.floatValue = coords.positionOnScreen().x
    }
}
