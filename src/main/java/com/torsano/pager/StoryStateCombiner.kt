package com.torsano.pager

import com.torsano.domain.entities.pages.Page

/** Hands a new page list to the story's pager unless playback is paused or the page is hidden (ListUpdateNotifier). */
internal class StoryStateCombiner(private val fragment: StoryFragment) : suspend (Boolean, Boolean, List<Page>) -> Unit {

    override suspend fun invoke(paused: Boolean, hidden: Boolean, pages: List<Page>) {
        ListUpdateNotifier(fragment).notify(paused, hidden, pages)
    }
}
