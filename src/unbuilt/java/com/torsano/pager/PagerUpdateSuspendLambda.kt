/*
 * Updates the story pager when new pages arrive. invoke posts the work to the pager's message
 * queue, so updatePages runs later on the main thread, not inside the caller. updatePages submits
 * the list, jumps to the current story and re-registers the page change listener.
 */
package com.torsano.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.ui.pager.StoryPagerActivity

internal class PagerUpdateSuspendLambda(
    val activity: StoryPagerActivity,
) {
    companion object {
        fun updatePages(
            activity: StoryPagerActivity,
            pages: List<Page>,
        ) {
            (activity.pager.adapter as? PageListAdapter)?.submitList(pages)
            // indexOfFirst returns -1 when the current story's id is not in stories. The false
            // argument jumps without scroll animation.
            activity.pager.setCurrentItem(
                activity.viewModel2.run {
                    stories.value.indexOfFirst { it.id == currentStory().id }
                },
                false,
            )
            // Unregistering first keeps the listener from being registered twice when updates
            // repeat.
            activity.pager.unregisterOnPageChangeCallback(activity.pageChangeListenerLazy.value)
            activity.pager.registerOnPageChangeCallback(activity.pageChangeListenerLazy.value)
        }
    }

    suspend operator fun invoke(
        ready: Boolean,
        pages: List<Page>,
    ) = activity.pager.post { updatePages(activity, pages) }
}
