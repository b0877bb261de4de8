/*
 * Wraps a clickable modifier so taps on the element reach the follow item's secondary action at
 * most once per 1000 ms. It draws no indication and reports the image role.
 */
package com.torsano.playeractions2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

internal class FollowDebounceClickableComposed(
    private val clickHolder: FollowActionItem
) {

    @Composable
    fun Modifier.debounceE(): Modifier {
        val lastClickTime = remember { mutableLongStateOf(0L) }
        var debounceInterval : Long = 1000
        val interactionSource = remember { MutableInteractionSource() } // Remember the source in the composition

        return this.clickable(
            interactionSource = interactionSource, // Pass the source to clickable
            indication = null,
            enabled = true,
            role = Role.Image,
            onClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime.longValue >= debounceInterval) {
                    // Only accepted taps move the timestamp, so the window counts from the last
                    // forwarded tap: accepted at 5000, a tap at 5600 is dropped and one at 6200
                    // passes. The starting value of 0 lets the first tap through.
                    lastClickTime.longValue = currentTime
                    // Handle the click event
                    clickHolder.onSecondary()
                }
            }
        )
    }

}
