package com.torsano.viewmodel

import com.torsano.pager.StoryPageViewModel as StoryViewModel

/** The story asked for this image page again while it is shown and not paused: it plays from the start. */
internal class StoryEventCollector(
    private val viewModel: StoryPageViewModel,
    private val storyViewModel: StoryViewModel,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isShown: Boolean) {
        if (isShown && !storyViewModel.pausedState.value) {
            viewModel.progressTimer.reset()
            viewModel.progressTimer.active = true
        }
    }
}
