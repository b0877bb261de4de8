/*
 * Runs a MoreOptionsActionItem's tertiary handler, skipping any call that comes within
 * intervalMillis of the last accepted one.
 */
package com.torsano.playeractions2

import androidx.compose.runtime.MutableLongState

internal class DebouncedMoreOptionsClick(private val intervalMillis: Long, private val lastClickTime: MutableLongState, private val action: MoreOptionsActionItem) :
    () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Only accepted calls update the stored time, so with 1000 ms, calls at 0, 600 and 1000 ms
        // run the first and last.
        if (currentTime - lastClickTime.longValue >= intervalMillis) {
            lastClickTime.longValue = currentTime
            action.onTertiary()
        }
    }
}
