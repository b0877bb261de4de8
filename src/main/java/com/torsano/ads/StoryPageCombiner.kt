/*
 * Pairs the story and page exactly as given, nulls included, for the combine in
 * AdsCollectionStarter.
 */
package com.torsano.ads

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class StoryPageCombiner : suspend (Story?, Page?) -> Pair<Story?, Page?> {
    override suspend fun invoke(story: Story?, page: Page?): Pair<Story?, Page?> {
        return story to page
    }
}
