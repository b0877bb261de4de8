/*
 * Updates a clip view model's playback flags as visibility and playback state change. Once the
 * clip is no longer fully visible, it asks a ready player to pause.
 */
package com.torsano.pager

import com.torsano.playerui.FakeState
import com.torsano.playerui.PlaybackState
import com.torsano.playerui.ReadyState
import com.torsano.playerui.StorytellerPlayerImpl
import kotlinx.coroutines.launch

internal class PlaybackStateUpdater(private val viewModel: ClipViewModel2) : suspend (Boolean, PlaybackState?) -> Unit {

    override suspend operator fun invoke(isFullyVisible: Boolean, it: PlaybackState?) {

        // A null state leaves every flag untouched.
        if (it == null) return

        // Eligibility is cleared for any non-null state, even when fully visible.
        viewModel.playbackEligible.value = false

        // When the clip is fully visible, only the eligibility flag changes.
        if (!isFullyVisible) {

            when {
                // This branch is tested first, so an unplayable clip or a fake state is marked to
                // play later even if it is also ready.
                !viewModel.clip.canPlay || it is FakeState -> {
                    viewModel.pendingPlay.value = true
                }
                it is ReadyState -> {

                    viewModel.pendingPause.value = true

                    // The cast throws if the player is not a StorytellerPlayerImpl.
                    val player = viewModel.player as StorytellerPlayerImpl

                    // The pause runs on the player's IO scope, so this call returns without
                    // waiting for it.
                    val newJob = with(player) {
                        ioScope.launch {
                            runPlaybackAction { pause() }
                        }
                    }

                    // Replace any pause job that is still pending
                    player.pendingPauseJob?.cancel()

                    player.pendingPauseJob = newJob
                }
            }
        }
    }
}
