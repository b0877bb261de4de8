package com.torsano.pager

import com.torsano.ads.ClipNextEvent
import com.torsano.ads.ClipPreviousEvent
import com.torsano.ads.StoryEvent
import com.torsano.ads.StoryOpenedEvent
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.pager.StoryPagerActivity

/**
 * The navigator's story change requests (StoryNavigator.storyChangeRequests) on the story pager: an opened
 * story becomes the active one; a move past the last story or before the first closes the pager.
 */
internal class StoryChangeHandler(private val pager: StoryPagerActivity) : suspend (StoryEvent) -> Unit {

    override suspend fun invoke(event: StoryEvent) {
        val viewModel = pager.viewModel
        when (event) {
            is StoryOpenedEvent -> viewModel.storiesDataModel.changeActiveStory(event.story, true)
            is ClipPreviousEvent -> viewModel.closeStories(byUser = false, ClosedReason.GESTURE_FIRST)
            is ClipNextEvent -> viewModel.closeStories(
                byUser = false,
                when (event.reason) {
                    OpenedReason.STORY_AUTO_PLAYBACK -> ClosedReason.COMPLETED_LAST
                    OpenedReason.TAP -> ClosedReason.SKIPPED_LAST
                    else -> ClosedReason.GESTURE_LAST
                },
            )
        }
    }
}
