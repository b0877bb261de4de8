package com.torsano.pager

import com.torsano.ads.PageChangeRequest

/** The page view model's page events: a page change request for this fragment's story moves its pager there. */
internal class PageEventCollector(private val fragment: StoryFragment) : suspend (Any) -> Unit {

    override suspend fun invoke(event: Any) {
        if (event is PageChangeRequest && event.page.storyId == fragment.storyId) {
            ScrollToPageAction(fragment)(event)
        }
    }
}
