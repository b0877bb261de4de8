/*
 * Polls the view model's player every intervalMs and reports progress as position divided by
 * duration. The loop stops once the scope is no longer active.
 */
package com.torsano.playerui

import androidx.media3.common.C
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PlaybackProgressLoop(private val scope: CoroutineScope, private val intervalMs: Long, private val viewModel: StorytellerPlayerImpl, private val onProgress: (Float) -> Unit) {
    internal suspend fun run() {
        if (!scope.isActive) return
        delay(intervalMs)
        while (true) {
            val currentPos = viewModel.player?.currentPosition ?: 0L
            // With no player, position 0 and duration 1 give a progress of 0. A position of 3000
            // ms over 12000 ms gives 0.25. Unset durations are skipped.
            val duration = viewModel.player?.duration ?: 1L

            if (duration != C.TIME_UNSET) {
                val progress = currentPos.toFloat() / duration.toFloat()
                onProgress(progress)
            }

            if (!scope.isActive) break
            delay(intervalMs)
        }
    }
}
