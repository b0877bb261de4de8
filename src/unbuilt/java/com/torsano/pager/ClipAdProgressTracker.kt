/*
 * A callback that takes a playback position, reports ad milestones to analytics, and returns
 * whether the position was examined. Each call compares the new position with the one saved on the
 * view model's clipViewTracker by the previous call. For every quarter, mid, three-quarter and
 * completion threshold crossed in between, it sends an activity event plus tracking pixels, then
 * saves the new position. Positions count only while the player is fully visible, and only values
 * no greater than 1 are examined. The saved position lives on clipViewTracker, so it is state
 * shared with other users of that tracker.
 */
package com.torsano.pager

import com.torsano.domain.entities.UserActivity
import com.torsano.logging.Logger
import com.torsano.search.serializeFilters
import com.torsano.tracking.ClipAdAnalyticsReporter
import com.torsano.tracking.ClipFeedTypes

class ClipAdProgressTracker(
    private val viewModel: ClipViewModel2
) : (Float) -> Boolean {
    override fun invoke(position: Float): Boolean {
        // Rejects the update while the pager item is not fully visible. The log entry and the
        // false result are the only effects, so the saved position stays unchanged and no
        // milestone fires.
        if (!viewModel.isFullyVisible.value) {
            Logger.log(viewModel.loggingService(), "position should be updated only if player is fully visible in pager")
            return false
        }

        // Positions above 1 skip all tracking but still return true, so the caller sees them as
        // accepted while the saved position is left as it was.
        if (position <= 1f) {
            // Holds the position stored at the end of the previous ad call and is compared against
            // the same thresholds as position.
            val previousPosition = viewModel.clipViewTracker.elapsedTimeMillis
            val collection = viewModel.collection.value
            val clip = viewModel.clip

            // For a non-ad clip nothing happens here, and this method writes the saved position
            // only for ad clips.
            if (clip.isAd) {
                // Each milestone fires only when this call moves from below its threshold to at or
                // above it. For example, previous 0.2 and position 0.6 fire the quarter and then
                // the mid event in this call, while 0.3 to 0.4 fires none. The blocks are separate
                // ifs rather than else-ifs, so one jump can cross several thresholds.
                if (previousPosition < 0.25f && position >= 0.25f) {
                    // The cast requires the tracker's adAnalytics to be a ClipAdAnalyticsReporter
                    // at runtime; otherwise a ClassCastException is thrown.
                    val adAnalyticsTracker = viewModel.clipViewTracker.adAnalytics as ClipAdAnalyticsReporter
                    val clipAction = clip.clipAction
                    val searchInput = viewModel.clipViewTracker.searchInput
                    val adInfo = clip.adInfo
                    val eventType = UserActivity.EventType.AD_PAGE_FIRST_QUARTER
                    // The event carries the player's current position read at this moment, not the
                    // fraction passed in, alongside clip, action, search, feed and collection
                    // context. The ad view and placement are fixed strings.
                    adAnalyticsTracker.trackActivity(
                        UserActivity(
                            type = eventType,
                            actionType = clipAction?.actionType?.name,
                            isLive = clip.isLive,
                            actionName = clipAction?.actionName,
                            actionId = clipAction?.actionId,
                            clipFeedType = ClipFeedTypes.nameOf(viewModel.clipViewTracker.feedTypeState.value),
                            pageType = clip.pageType.value,
                            playbackPosition = viewModel.clipViewTracker.storytellerPlayer.currentPosition(),
                            searchTerm = searchInput?.term,
                            sortOrder = searchInput?.filters?.sortOrder?.serializedValue,
                            searchFilters = searchInput?.filters?.let { serializeFilters(it) },
                            isInitialBuffering = false,
                            sessionId = clip.sessionId,
                            clipId = clip.clipId,
                            adView = "clips",
                            adMetadataName = adInfo?.adMetaDataItem?.itemName,
                            googleAdResponseId = adInfo?.googleAdResponseId,
                            adPlacement = "Between Clips",
                            collection = collection,
                        )
                    )
                    // Pixels are sent after the activity event, with the same event type and the
                    // clip's own tracking pixel list.
                    adAnalyticsTracker.trackPixels(eventType, clip.trackingPixels)
                }
                // Same pattern as the quarter block, for the halfway threshold.
                if (previousPosition < 0.5f && position >= 0.5f) {
                    val adAnalyticsTracker = viewModel.clipViewTracker.adAnalytics as ClipAdAnalyticsReporter
                    val clipAction = clip.clipAction
                    val searchInput = viewModel.clipViewTracker.searchInput
                    val adInfo = clip.adInfo
                    val eventType = UserActivity.EventType.AD_PAGE_MID
                    adAnalyticsTracker.trackActivity(
                        UserActivity(
                            type = eventType,
                            actionType = clipAction?.actionType?.name,
                            isLive = clip.isLive,
                            actionName = clipAction?.actionName,
                            actionId = clipAction?.actionId,
                            clipFeedType = ClipFeedTypes.nameOf(viewModel.clipViewTracker.feedTypeState.value),
                            pageType = clip.pageType.value,
                            playbackPosition = viewModel.clipViewTracker.storytellerPlayer.currentPosition(),
                            searchTerm = searchInput?.term,
                            sortOrder = searchInput?.filters?.sortOrder?.serializedValue,
                            searchFilters = searchInput?.filters?.let { serializeFilters(it) },
                            isInitialBuffering = false,
                            sessionId = clip.sessionId,
                            clipId = clip.clipId,
                            adView = "clips",
                            adMetadataName = adInfo?.adMetaDataItem?.itemName,
                            googleAdResponseId = adInfo?.googleAdResponseId,
                            adPlacement = "Between Clips",
                            collection = collection,
                        )
                    )
                    adAnalyticsTracker.trackPixels(eventType, clip.trackingPixels)
                }
                // The three-quarter threshold, reported with AD_PAGE_THIRD.
                if (previousPosition < 0.75f && position >= 0.75f) {
                    val adAnalyticsTracker = viewModel.clipViewTracker.adAnalytics as ClipAdAnalyticsReporter
                    val clipAction = clip.clipAction
                    val searchInput = viewModel.clipViewTracker.searchInput
                    val adInfo = clip.adInfo
                    val eventType = UserActivity.EventType.AD_PAGE_THIRD
                    adAnalyticsTracker.trackActivity(
                        UserActivity(
                            type = eventType,
                            actionType = clipAction?.actionType?.name,
                            isLive = clip.isLive,
                            actionName = clipAction?.actionName,
                            actionId = clipAction?.actionId,
                            clipFeedType = ClipFeedTypes.nameOf(viewModel.clipViewTracker.feedTypeState.value),
                            pageType = clip.pageType.value,
                            playbackPosition = viewModel.clipViewTracker.storytellerPlayer.currentPosition(),
                            searchTerm = searchInput?.term,
                            sortOrder = searchInput?.filters?.sortOrder?.serializedValue,
                            searchFilters = searchInput?.filters?.let { serializeFilters(it) },
                            isInitialBuffering = false,
                            sessionId = clip.sessionId,
                            clipId = clip.clipId,
                            adView = "clips",
                            adMetadataName = adInfo?.adMetaDataItem?.itemName,
                            googleAdResponseId = adInfo?.googleAdResponseId,
                            adPlacement = "Between Clips",
                            collection = collection,
                        )
                    )
                    adAnalyticsTracker.trackPixels(eventType, clip.trackingPixels)
                }
                // Completion uses 0.99 rather than 1, so a position that stops just short of the
                // end, such as 0.995, still counts as complete.
                if (previousPosition < 0.99f && position >= 0.99f) {
                    val adAnalyticsTracker = viewModel.clipViewTracker.adAnalytics as ClipAdAnalyticsReporter
                    val clipAction = clip.clipAction
                    val searchInput = viewModel.clipViewTracker.searchInput
                    val adInfo = clip.adInfo
                    val eventType = UserActivity.EventType.AD_PAGE_COMPLETE
                    adAnalyticsTracker.trackActivity(
                        UserActivity(
                            type = eventType,
                            actionType = clipAction?.actionType?.name,
                            isLive = clip.isLive,
                            actionName = clipAction?.actionName,
                            actionId = clipAction?.actionId,
                            clipFeedType = ClipFeedTypes.nameOf(viewModel.clipViewTracker.feedTypeState.value),
                            pageType = clip.pageType.value,
                            playbackPosition = viewModel.clipViewTracker.storytellerPlayer.currentPosition(),
                            searchTerm = searchInput?.term,
                            sortOrder = searchInput?.filters?.sortOrder?.serializedValue,
                            searchFilters = searchInput?.filters?.let { serializeFilters(it) },
                            isInitialBuffering = false,
                            sessionId = clip.sessionId,
                            clipId = clip.clipId,
                            adView = "clips",
                            adMetadataName = adInfo?.adMetaDataItem?.itemName,
                            googleAdResponseId = adInfo?.googleAdResponseId,
                            adPlacement = "Between Clips",
                            collection = collection,
                        )
                    )
                    adAnalyticsTracker.trackPixels(eventType, clip.trackingPixels)
                }

                // Saved only after all checks, so the comparisons above use the old value. Moving
                // backwards lowers the saved value, which lets a later forward pass fire a
                // milestone again; for example, 0.6 then 0.3 then 0.6 reports mid twice.
                viewModel.clipViewTracker.elapsedTimeMillis = position
            }
        }
        // True means the position was examined, whether or not any milestone fired and whether or
        // not the clip is an ad.
        return true
    }
}
