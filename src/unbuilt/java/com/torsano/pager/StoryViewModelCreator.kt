/*
 * Each call builds a new StoryViewModel from the host's factory, story id, pager view model,
 * current playback mode value and player component.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryViewModel

internal class StoryViewModelCreator(private val fragment: ClipPagerHost) : () -> StoryViewModel {
    override fun invoke() =
        StoryViewModel(
            fragment.storyViewModelFactory,
            fragment.storyId,
            fragment.storyPagerViewModel,
            fragment.playbackMode.value,
            fragment.playerComponent
        )
}
