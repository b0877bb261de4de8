package com.torsano.tracking

import android.view.View
import com.torsano.domain.entities.UserActivity
import com.torsano.clip.SearchFilterSerializer

/**
 * Tracks completed loops of the current clip.
 */
class ClipLoopTracker(
    val viewModel: ClipViewTracker,
    var loopCount: Int,
    var clipStartTime: Long
) {

    /**
     * Counts a completed loop and logs one [UserActivity.EventType.COMPLETED_LOOP] event
     * for the current clip. Ad clips are also reported to the ad analytics.
     */
    fun onLoopCompleted() {
        // Both counters advance before the event is built, so anything read from viewModel below
        // already sees the incremented clipPosition.
        loopCount++
        viewModel.clipPosition++

        val clip = viewModel.currentClip.value
        val analytics = viewModel.clipAnalyticsUseCases as ActivityLogger
        val search = viewModel.clipRef
        val action = clip.action

        // One COMPLETED_LOOP event per call. Action fields are null when the clip has no action,
        // and search fields are null when clipRef is null.
        analytics.trackActivity(
            UserActivity(
                type = UserActivity.EventType.COMPLETED_LOOP,
                clipIndex = viewModel.getClipIndex(clip),
                clipFeedType = analytics.clipFeedTypes.nameOf(viewModel.feedTypeState.value),
                collectionClipCount = viewModel.getVisibleClipCount(),
                clipId = clip.id,
                clipTitle = clip.title,
                clipActionType = action?.type?.name,
                clipActionUrl = action?.url?.let { ActivityLogger.formatActionUrl(it, clip) },
                clipActionText = action?.text,
                contentLength = clip.duration.toLong(),
                searchTerm = search?.query,
                searchSort = search?.params?.sortOrder?.serializedValue,
                searchFilter = search?.params?.let { SearchFilterSerializer.serialize(it) },
                isLive = clip.isLive,
                categories = clip.tags.mapNotNull { it.name }
            )
        )

        // Per-lap ad analytics for ad clips.
        if (clip.isAd) {
            // This is null when no view is registered under the clip's ad id, and the ad event
            // is still sent.
            val clipView: View? = viewModel.clipViews[clip.adId]
            // Only report duration when the player is actually playing this clip.
            val currentPlayer = viewModel.storytellerPlayer
            // The player's title is matched against clip.id, so a player showing another clip
            // yields null rather than that clip's duration.
            val durationSeconds: Long? = if (currentPlayer.title == clip.id) {
                currentPlayer.durationSeconds
            } else null
            // When the ad has no metadata, its format and response id are passed as null.
            val adDetails = clip.adMetaData
            (viewModel.adAnalytics as ClipAdAnalyticsReporter).trackAdOpened(
                clip.title,
                clip.adId,
                clipView,
                durationSeconds,
                clip.hasAction,
                action?.type?.name,
                action?.text,
                action?.url,
                viewModel.sessionId,
                clip.trackingPixels,
                viewModel.clipRef,
                adDetails?.adFormat,
                adDetails?.googleAdResponseId,
                clip.pageType,
                viewModel.feedTypeState.value
            )
        }
    }
}
