/*
 * Animates the pull-to-refresh offset to a target over 500 ms with linear interpolation, yielding
 * between steps.
 */
package com.torsano.playerui

import com.torsano.ui.customviews.StorytellerPtr
import kotlinx.coroutines.yield

internal suspend fun StorytellerPtr.animate(target: Float) {
    val duration = 500L // ms
    val start = System.currentTimeMillis()
    val startValue = offset.value
    val range = target - startValue
    var fraction = 0f
    while (fraction < 1f) {
        val elapsed = System.currentTimeMillis() - start
        // Example: 250 ms elapsed gives fraction 0.5, so the offset sits halfway between its start
        // and the target.
        fraction = (elapsed.toFloat() / duration).coerceIn(0f, 1f)
        offset.value = startValue + fraction * range
        yield() // Allow other coroutines to run
    }
    offset.value = target // Ensure final value is set
}
