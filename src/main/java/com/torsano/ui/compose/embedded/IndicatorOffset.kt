package com.torsano.ui.compose.embedded

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Horizontal offset of the tab width in pixels minus the current offset, never greater than zero.
 */
internal class IndicatorOffset(private val tabWidth: MutableState<Dp>, private val offsetState: MutableFloatState) :
    (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset {
        // Example: a 100 px tab with offset 30 gives 70, clamped to 0; offset 130 gives -30.
        val offsetInternal = (with(density) { tabWidth.value.roundToPx() } - offsetState.floatValue).roundToInt()
        return IntOffset(min(offsetInternal, 0), 0)
    }
}
