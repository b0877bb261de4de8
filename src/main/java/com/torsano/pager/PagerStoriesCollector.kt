package com.torsano.pager

import com.torsano.domain.entities.stories.Story
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/**
 * While the story pager is started, shows the view model's stories (a spacer at each end) in the pager
 * and keeps the pager on the data model's active story.
 */
internal class PagerStoriesCollector(private val activity: StoryPagerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = activity.viewModel
        var shown: List<Story> = emptyList()
        combine(viewModel.stories, viewModel.store.activeStory) { stories, active -> stories to active }
            .collect { (stories, active) ->
                val listChanged = stories != shown
                if (listChanged) {
                    shown = stories
                    (activity.pager.adapter as? StoryPagesAdapter)?.submitList(stories)
                }
                // Index 0 is the leading spacer; an active story not in the list leaves the pager where it is.
                val index = stories.indexOfFirst { it.id == active?.id }
                if (index > 0 && index != activity.pager.currentItem) activity.pager.setCurrentItem(index, !listChanged)
            }
    }
}
