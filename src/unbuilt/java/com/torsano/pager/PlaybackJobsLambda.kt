/*
 * Starts or stops the pager view model's playback jobs. When shouldPlay is true, it launches three
 * collectors in viewModelScope, stores each in jobs under a fixed key and publishes the args URI
 * as the current player. When it is false, it tears everything down.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.playerui.StorytellerPlayerImpl
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PlaybackJobsLambda(private val playerViewModel: ClipPagerViewModel) {
    suspend operator fun invoke(shouldPlay: Boolean) {
        if (shouldPlay) {
            val viewModel = playerViewModel
            val basePlayer = viewModel.player
            val player = basePlayer as StorytellerPlayerImpl
            // Any old job under the same key is cancelled before the new one is stored, so
            // repeated true calls leave one collector per key.
            player.playbackLooped.onEach(ClipReplayTrigger(viewModel)).launchIn(viewModel.viewModelScope)
                .let { playbackJob ->
                    viewModel.jobs["JOB_ON_PLAYBACK_LOOPED"]?.cancel()
                    viewModel.jobs["JOB_ON_PLAYBACK_LOOPED"] = playbackJob
                }
            player.videoPlayer.onEach(PlayerChangeEmitter(basePlayer, viewModel))
                .launchIn(viewModel.viewModelScope).let { activeJob ->
                    viewModel.jobs["JOB_ON_VIDEO_PLAYER_CHANGED"]?.cancel()
                    viewModel.jobs["JOB_ON_VIDEO_PLAYER_CHANGED"] = activeJob
                }
            // ControlStateUpdater runs again whenever buffering, the video player or the loading
            // state changes.
            combine(player.isBuffering, player.videoPlayer, viewModel.loadingState, ControlStateUpdater(viewModel))
                .launchIn(viewModel.viewModelScope).let { toggleJob ->
                    viewModel.jobs["JOB_ON_LOADING_AND_REFRESH"]?.cancel()
                    viewModel.jobs["JOB_ON_LOADING_AND_REFRESH"] = toggleJob
                }
            playerViewModel._currentPlayer.value = playerViewModel.args.uri
            return
        }
        val viewModel = playerViewModel
        // Each job is cancelled before the map is cleared, because clearing alone would leave the
        // collectors running in viewModelScope.
        val iter = viewModel.jobs.values.iterator()
        while (iter.hasNext()) {
            iter.next().cancel()
        }
        viewModel.jobs.clear()
        playerViewModel._currentPlayer.value = null
        playerViewModel.loadingState.value = false
    }
}
