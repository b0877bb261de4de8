/*
 * Reacts to playback states by ordinal: ordinal 1 marks playback as started and loading as
 * finished, ordinal 3 fills the progress and moves to the next page, and other states are ignored.
 */
package com.torsano.viewmodel

import com.torsano.domain.entities.OpenedReason
import com.torsano.playerui.PlaybackState

class PlaybackStateCollector(
    val viewModel: VideoPageViewModel,
) : suspend (PlaybackState) -> Unit {

    override suspend fun invoke(playbackState: PlaybackState) {
        // Matching on ordinal ties each branch to the enum's declaration order, so reordering
        // PlaybackState changes which branch runs.
        when (playbackState.ordinal) {
            1 -> {
                viewModel.playbackStarted.value = true
                viewModel.isLoading.value = false
            }
            3 -> {
                viewModel.setProgress(1.0f)
                viewModel.pageNavigator.next(OpenedReason.STORY_AUTO_PLAYBACK)
            }
            else -> {}
        }
    }
}
