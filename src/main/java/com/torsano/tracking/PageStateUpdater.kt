/*
 * On each page change, stores a new StoryPageState in the owner's ad view flow if that flow
 * exists, using Story.EMPTY when no story is active.
 */
package com.torsano.tracking

import com.torsano.ads.PageChangeRequest
import com.torsano.domain.entities.stories.Story

internal class PageStateUpdater(private val owner: StoryViewTracker) {
    suspend operator fun invoke(item: PageChangeRequest) {
        owner.adViewFlow?.let {
            val story = owner.storyIndexer.activeStory.value ?: Story.EMPTY
            it.value = StoryPageState(story, item.page, item.reason)
        }
    }
}
