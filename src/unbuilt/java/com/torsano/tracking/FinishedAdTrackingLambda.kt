package com.torsano.tracking

import com.torsano.viewmodel.AdTimestampCalculator
import com.torsano.feed.StoryCategoryLookup
import com.torsano.clip.ActionSerializer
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
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the ad view state first becomes non-null and stops collecting after that.
        // If it never does, the event is never sent.
        val view = store.adViewStateFlow.filterNotNull().first()
        store.adAnalytics.trackActivity(
            UserActivity(
                type = UserActivity.EventType.FINISHED_AD,
                view = view,
                adPlacement = story.adPlacement.value,
                advertiserName = page.advertiserName,
                adId = page.adId,
                pageType = page.type.value,
                duration = AdTimestampCalculator.calculate(
                    page,
                    store.storytellerPlayer.durationSeconds
                ),
                hasSwipeUp = page.hasAction,
                swipeUpText = page.swipeUpText,
                swipeUpUrl = page.swipeUpUrl,
                categories = story.categoryNames,
                searchQuery = store.searchInput?.term,
                sortOrder = store.searchInput?.params?.sortOrder?.serializedValue,
                searchParams =
                    store.searchInput?.params?.let { ActionSerializer.serialize(it) },
                adMediaType = page.standardAdMetaData?.adFormat?.value,
                googleAdsId = page.standardAdMetaData?.googleAdResponseId,
                actionType = page.actionType.value,
                category = StoryCategoryLookup.findCategory(
                    story,
                    store.clipAnalyticsUseCases.clips.toList()
                ),
                isMuted = false,
                adContext = "stories",
            )
        )
    }
}
