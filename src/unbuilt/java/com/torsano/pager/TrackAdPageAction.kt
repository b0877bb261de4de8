/*
 * Reports an ad page being resumed or paused to analytics, but only while the story pager's
 * progress is zero or below. The flag picks the event type, and both branches apply the same
 * guard: the owner's current story must not be Story.EMPTY, the page must not be Page.EMPTY, and
 * the page must be an ad. When the guard passes, a UserActivity is built from the story, the page,
 * the playback session and the player position, sent through trackActivity, and then the page's
 * tracking pixels are sent for the same event type.
 */
package com.torsano.pager

import com.torsano.clip.SearchFilterSerializer
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.feed.StoryCategoryLookup
import com.torsano.tracking.PixelSender
import com.torsano.viewmodel.AdTimestampCalculator

/**
 * Reads pager progress, story state and story actions from the owning view model at each call, so
 * every report reflects their values at that moment.
 */
internal class TrackAdPageAction(private val owner: StoryPageViewModel) {
    
    /**
     * Example: progress 0, flag false and an ad page on a non-empty story give one RESUMED_AD_PAGE
     * activity plus its pixels; progress 0.5 gives nothing.
     */
    suspend operator fun invoke(relativeOffset: Boolean,p: Page) {
        // Nothing is tracked while the pager progress is above zero
        if (owner.storyPager.progress.value > 0) return
        // false reports the ad page as resumed, true as paused
        if (!relativeOffset) {
            // run makes storyActions the receiver for the unqualified adAnalytics, dataSource,
            // playbackSessionState and storytellerPlayer below.
            owner.storyActions.run {
                // The chain turns null when the story is Story.EMPTY, the page is Page.EMPTY, or
                // the page is not an ad; any of these skips reporting.
                if ((owner.storyState.story).takeUnless { Story.EMPTY == it }
                        ?.takeUnless { p == Page.EMPTY }
                        ?.takeIf { p.isAd } == null) {
                    // This null is only the discarded result of run.
                    null
                } else {
                    (adAnalytics as PixelSender).apply {
                        // Session fields are null when playbackSessionState is null, searchParams
                        // is serialized only when params exist, isLive and adView are fixed, and
                        // adTimestamp comes from the page and the player's position in
                        // milliseconds.
                        trackActivity(UserActivity(
                            activityType = UserActivity.EventType.RESUMED_AD_PAGE,
                            pageType = p.type.value,
                            categoryNames = owner.storyState.story.categoryNames,
                            currentCategory = StoryCategoryLookup.findCategory(
                                owner.storyState.story,
                                dataSource.items.toList()
                            ),
                            adPlacement = owner.storyState.story.adPlacement.name,
                            sortOrder = playbackSessionState?.params?.sortOrder?.serializedValue,
                            searchParams = playbackSessionState?.params?.let { SearchFilterSerializer.serialize(it) },
                            query = playbackSessionState?.query,
                            isLive = false,
                            adId = p.adId,
                            adView = "stories",
                            category = p.actionType.value,
                            hasAction = p.hasAction,
                            advertiserName = p.advertiserName,
                            swipeUpText = p.swipeUpText,
                            swipeUpURL = p.swipeUpUrl,
                            adFormat = p.standardAdMetaData?.adFormat?.value,
                            googleAdResponseId = p.standardAdMetaData?.googleAdResponseId,
                            adTimestamp = AdTimestampCalculator.calculate(p, storytellerPlayer.positionMillis())
                        ))
                        // Pixels follow the tracked activity and carry the same resumed event
                        // type.
                        sendTrackingPixel(UserActivity.EventType.RESUMED_AD_PAGE, p.trackingPixels)
                    }
                }
            }
        } else {
            // Mirrors the resumed branch; only the event type differs.
            owner.storyActions.run {
                // Same guard as the resumed branch: empty story, empty page or non-ad page reports
                // nothing.
                if ((owner.storyState.story).takeUnless { Story.EMPTY == it }?.takeUnless { p == Page.EMPTY }
                        ?.takeIf { p.isAd } == null) {
                    null
                } else {
                    (adAnalytics as PixelSender).apply {
                        // This payload matches the resumed one field for field, so a change to
                        // either should be made to both to keep the two events alike.
                        trackActivity(UserActivity(
                            activityType = UserActivity.EventType.PAUSED_AD_PAGE,
                            pageType = p.type.value,
                            categoryNames = owner.storyState.story.categoryNames,
                            currentCategory = StoryCategoryLookup.findCategory(
                                owner.storyState.story,
                                dataSource.items.toList()
                            ),
                            adPlacement = owner.storyState.story.adPlacement.name,
                            sortOrder = playbackSessionState?.params?.sortOrder?.serializedValue,
                            searchParams = playbackSessionState?.params?.let { SearchFilterSerializer.serialize(it) },
                            query = playbackSessionState?.query,
                            isLive = false,
                            adId = p.adId,
                            adView = "stories",
                            category = p.actionType.value,
                            hasAction = p.hasAction,
                            advertiserName = p.advertiserName,
                            swipeUpText = p.swipeUpText,
                            swipeUpURL = p.swipeUpUrl,
                            adFormat = p.standardAdMetaData?.adFormat?.value,
                            googleAdResponseId = p.standardAdMetaData?.googleAdResponseId,
                            adTimestamp = AdTimestampCalculator.calculate(p, storytellerPlayer.positionMillis())
                        ))
                        // Pixels are sent after the activity, tagged PAUSED_AD_PAGE.
                        sendTrackingPixel(UserActivity.EventType.PAUSED_AD_PAGE, p.trackingPixels)
                    }
                }
            }
        }
    }
}
