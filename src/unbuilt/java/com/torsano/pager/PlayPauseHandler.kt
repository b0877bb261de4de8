/*
 * Handles a play or pause event for a clip view model. It logs the event, then either starts
 * playback and launches subtitle loading, or calls setTitle with the clip reference.
 */
package com.torsano.pager

import androidx.lifecycle.viewModelScope
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import kotlinx.coroutines.launch

class PlayPauseHandler(private val viewModel: ClipViewModel2) : suspend (Boolean, EmbeddedClipsPageType) -> Unit {

    override suspend fun invoke(isPlaying: Boolean, type: EmbeddedClipsPageType) {

        viewModel.activityLogger().log(
            "${viewModel.pagerViewModel.feedTypeFlow.value!!::class.java.simpleName} title: ${viewModel.clipArgs.clipId}: play/pause",
            "Clip:playback"
        )

        // Only FollowableCategories makes this false; any other page type can start playback.
        val isEmbeddedClipsPageType = type !is EmbeddedClipsPageType.FollowableCategories

        if (isPlaying && isEmbeddedClipsPageType) {
            // Ignores presses that come within 400 ms of the last tap
            val notMostRecentPress = (System.currentTimeMillis() - viewModel.lastTapHolder.value!!.timestamp) > 400
            // For example, a tap 500 ms after the stored timestamp plays, while one 300 ms after
            // does nothing, not even the setTitle call.
            if (notMostRecentPress) {
                viewModel.player.play(viewModel.clipArgs.clipRef, 1)
                viewModel.viewModelScope.launch { SubtitleLoader(viewModel).load() }
            }
        } else {
            viewModel.player.setTitle(viewModel.clipArgs.clipRef)
        }
    }
}
