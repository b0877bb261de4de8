package com.torsano.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

/** Binds the header, badges and card layout again when the story is updated or its current page changes. */
internal class PageStateCombiner(private val fragment: StoryFragment) : suspend (Story, Page) -> Unit {

    override suspend fun invoke(story: Story, page: Page) {
        fragment.bindPageState(story, page)
    }
}
