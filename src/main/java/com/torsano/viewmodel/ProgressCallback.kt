package com.torsano.viewmodel

import com.torsano.domain.entities.OpenedReason
import com.torsano.pager.StoryPageViewModel as StoryViewModel
import com.torsano.timer.ProgressTimer

/** An image page's timer tick: tracks an ad page's progress, and at the end moves the story on to its next page. */
internal class ProgressCallback(
    private val viewModel: BasePageViewModel,
    private val timer: ProgressTimer,
    private val storyViewModel: StoryViewModel,
) : (Float) -> Unit {

    override fun invoke(progress: Float) {
        viewModel.trackAdProgress(progress)
        if (progress >= 1f && timer.active) {
            timer.active = false
            storyViewModel.storyNavigator.moveNext(OpenedReason.STORY_AUTO_PLAYBACK)
        }
    }
}
