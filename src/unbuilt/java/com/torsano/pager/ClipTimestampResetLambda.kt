/*
 * Restarts playback tracking for the view model's clip, setting its loop count to zero and its
 * start time to the current wall-clock milliseconds.
 */
package com.torsano.pager

internal class ClipTimestampResetLambda(
    private val viewModel: ClipViewModel,
) {
    suspend operator fun invoke(value: Boolean) {
        viewModel.playbackStates
            .stateFor(viewModel.clip.id)
            .apply {
                loopCount = 0
                clipStartTime = System.currentTimeMillis()
            }
    }
}
