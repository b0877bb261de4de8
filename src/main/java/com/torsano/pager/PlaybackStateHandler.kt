/*
 * Each call stores the clip and visibility flag in playerState and isVisible. It then launches a
 * PlaybackJobAction for them in the pager view model's scope and swaps that job into the view
 * model's progressJob.
 */
package com.torsano.pager

import androidx.lifecycle.viewModelScope
import com.torsano.parcel.Clip
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaybackStateHandler(private val viewModel: ClipPlayerViewModel) : suspend (Clip, Boolean) -> Unit {
    var playerState: Clip? = null
    var isVisible: Boolean = false

    override suspend operator fun invoke(item: Clip, visible: Boolean) {
        playerState = item
        isVisible = visible
        // The new job is launched before the old one is cancelled, so the two can briefly overlap.
        val job: Job = viewModel.pagerViewModel.viewModelScope.launch(block = PlaybackJobAction(viewModel, visible, item))
        // Only the most recently launched playback job stays active
        viewModel.progressJob?.cancel()
        viewModel.progressJob = job
    }
}
