/*
 * Builds the gate inside composed, so each element using the modifier keeps its own last-click
 * time across recompositions.
 */
package com.torsano.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo

/**
 * A click without ripple that drops taps coming within debounceInterval ms of the last accepted
 * one.
 */
fun Modifier.debounceClickable(enabled: Boolean = true, debounceInterval: Long = 1000L, onClick: () -> Unit): Modifier =
    composed(
        inspectorInfo = debugInspectorInfo {
            name = "debounceClickable"
            properties["enabled"] = enabled
            properties["debounceInterval"] = debounceInterval
            properties["onClick"] = onClick
        }
    ) {
        // Starts at 0, so the first tap always passes. Because it is remembered without keys, a
        // new debounceInterval keeps the stored time.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
        ) {
            val now = System.currentTimeMillis()
            // Dropped taps leave the stored time unchanged. With 1000 ms, taps at 5000, 5600 and
            // 6000 fire, skip and fire, since 6000 minus 5000 equals the interval.
            if (now - lastClickTime.longValue >= debounceInterval) {
                lastClickTime.longValue = now
                onClick()
            }
        }
    }
