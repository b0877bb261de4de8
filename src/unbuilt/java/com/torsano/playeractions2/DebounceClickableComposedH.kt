/*
 * Throttles taps on the modified element and forwards accepted ones to the follow item's onClick.
 * It draws no indication and reports the image role.
 */
package com.torsano.playeractions2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Same 1000 ms debounce as the other variants, with FollowActionItem as the click target.
 */
internal class DebounceClickableComposedH(
    private val clickHolder: FollowActionItem
) {

    @Composable
    fun Modifier.debounceClickable(): Modifier {
        // Survives recomposition and holds the time of the last forwarded tap; starting at 0 means
        // the first tap always passes.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val debounceInterval = 1000L

        // The interaction source is remembered inline here, so this call site keeps one instance
        // across recompositions.
        return this.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            role = Role.Image,
            enabled = true,
            onClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime.longValue >= debounceInterval) {
                    lastClickTime.longValue = currentTime
                    // Handle the click event
                    clickHolder.onClick()
                }
            }
        )
    }
}
