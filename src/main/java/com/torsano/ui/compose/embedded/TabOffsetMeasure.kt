package com.torsano.ui.compose.embedded

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

// Stores the horizontal screen position, less the padding, in dp.
internal fun measureTabOffset(
    offsetX: MutableState<Dp>,
    density: Density,
    paddingPx: Float
): (LayoutCoordinates) -> Unit = {
    offsetX.value = with(density) {
        (it.positionOnScreen().x - paddingPx).toDp()
    }
}
