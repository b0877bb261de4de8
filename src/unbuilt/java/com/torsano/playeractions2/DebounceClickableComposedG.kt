/*
 * Provides the same debounced image click as the follow variant, but forwards accepted taps to a
 * ClickAction's onClick. Taps that arrive less than 1000 ms after the last accepted tap are
 * ignored.
 */
package com.torsano.playeractions2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

internal class DebounceClickableComposedG(
    private val clickHolder: ClickAction
) {

    @Composable
    fun Modifier.debounceClickable(): Modifier {
        // Remembered so the last accepted time survives recomposition; starting at 0 lets the very
        // first tap pass.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        var debounceInterval = 1000L
        val interactionSource = remember { MutableInteractionSource() }

        return this.clickable(
            interactionSource = interactionSource,
            indication = null,
            role = Role.Image,
            enabled = true,
            onClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime.longValue >= debounceInterval) {
                    // Updated only when a tap is accepted, so a burst of taps 300 ms apart
                    // forwards every fourth one (0, then 1200).
                    lastClickTime.longValue = currentTime
                    // Handle the click event
                    clickHolder.onClick()
                }
            }
        )
    }

}
