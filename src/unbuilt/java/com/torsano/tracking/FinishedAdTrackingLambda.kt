/*
 * Sends a finished-ad activity for one ad page of a story through the tracker's ad analytics. It
 * suspends until the tracker's ad view flow emits a non-null view. It then builds the event from
 * the page's ad fields, the story's categories and any active search session.
 */
package com.torsano.tracking

import com.torsano.viewmodel.AdTimestampCalculator
import com.torsano.feed.findCategory
import com.torsano.clip.SearchFilterSerializer
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class FinishedAdTrackingLambda(
    private val store: StoryViewTracker,
    private val story: Story,
    private val page: Page,
) {
    /**
     * Content length comes from AdTimestampCalculator using the player's current duration. The
     * search term, sort and filter are null when there is no playback session state.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the first non-null view and does not return if none is ever emitted.
        // adAnalytics is then cast to PixelSender, which throws ClassCastException for any other
        // type.
        val view = store.adViewStateFlow.filterNotNull().first()
        (store.adAnalytics as PixelSender).trackActivity(
            UserActivity(
                type = UserActivity.EventType.FINISHED_AD,
                adView = view,
                advertiserName = page.advertiserName,
                adId = page.adId,
                pageType = page.type.value,
                contentLength = AdTimestampCalculator.calculate(
                    page,
                    store.storytellerPlayer.durationSeconds
                ),
                pageHasAction = page.hasAction,
                pageActionText = page.swipeUpText,
                pageActionUrl = page.swipeUpUrl,
                categories = story.categoryNames,
                searchTerm = store.playbackSessionState?.query,
                searchSort = store.playbackSessionState?.params?.sortOrder?.serializedValue,
                searchFilter =
                    store.playbackSessionState?.params?.let { SearchFilterSerializer.serialize(it) },
                adFormat = page.standardAdMetaData?.adFormat?.value,
                adResponseIdentifier = page.standardAdMetaData?.googleAdResponseId,
                pageActionType = page.actionType.value,
                currentCategory = story.findCategory(store.dataSource.categories.toList()),
            )
        )
    }
}
