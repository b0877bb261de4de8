/*
 * When the quiz timer is running and unfinished, rescales its elapsed time and duration so that
 * its progress fraction stays the same.
 */
package com.torsano.viewmodel

import kotlin.math.roundToLong

internal class TimerBoundsUpdater(private val viewModel: QuizPageViewModel) {
    fun update() {
        val timer = viewModel.timer

        if (timer.isRunning) {
            val progress = timer.progress()
            // Skipping progress of 1 or more avoids dividing by zero or by a negative number.
            if (progress < 1f) {
                // Stretch the timer so that 2000 ms remain from the current progress
                val remainingDuration = 2000f / (1 - progress)
                timer.elapsedMs = (remainingDuration - 2000f).roundToLong()
                timer.durationMs = remainingDuration.roundToLong()
            }
        }
    }
}
