/*
 * Drops any call that comes within intervalMillis of the last accepted one, keeping that time in
 * shared Compose state.
 */
package com.torsano.ui.compose.search

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class DebouncedClick(
    private val intervalMillis: Long,
    private val clickTime: MutableLongState,
    private val onClickState: MutableState<(() -> Unit)?>
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - clickTime.longValue < intervalMillis) {
            return
        }
        // The time is recorded before the callback runs, so even a null callback starts a new
        // window.
        clickTime.longValue = currentTime
        onClickState.value?.invoke()
    }
}
