package com.torsano.ui.compose.embedded

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/**
 * Horizontal offset taken from the current value of [animatable].
 */
internal class AnimatedIndicatorOffset(private val animatable: Animatable<Float, *>) : (Density) -> IntOffset {

    /**
     * toInt truncates toward zero, so 12.9 gives 12 and -12.9 gives -12.
     */
    override fun invoke(density: Density): IntOffset = IntOffset(animatable.value.toInt(), 0)
}
