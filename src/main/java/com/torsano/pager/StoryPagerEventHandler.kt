package com.torsano.pager

import com.torsano.ads.StoryOpenedEvent
import com.torsano.ui.pager.StoryPagerActivity

/**
 * A finish request of the story pager's view model (StoryPagerViewModel.requestFinish) closes the pager; so does the
 * navigator's move past the last story or before the first (StoryNavigator.storyChangeRequests), while an opened story
 * becomes the active one.
 */
internal class StoryPagerEventHandler(private val pager: StoryPagerActivity) : suspend (Any) -> Unit {

    override suspend fun invoke(event: Any) {
        if (event is StoryOpenedEvent) pager.viewModel.storiesDataModel.changeActiveStory(event.story, true)
        else if (!pager.isFinishing) pager.finish()
    }
}
