/*
 * Runs a FollowActionItem's secondary handler, skipping any call that comes within intervalMillis
 * of the last accepted one.
 */
package com.torsano.playeractions2

import androidx.compose.runtime.MutableLongState

internal class DebouncedFollowClick(private val intervalMillis: Long, private val lastClickTime: MutableLongState, private val action: FollowActionItem) :
    () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With a 1000 ms interval, a call 999 ms after the last accepted one is dropped, while a
        // call 1000 ms after it runs.
        if (currentTime - lastClickTime.longValue >= intervalMillis) {
            lastClickTime.longValue = currentTime
            action.onSecondary()
        }
    }
}
