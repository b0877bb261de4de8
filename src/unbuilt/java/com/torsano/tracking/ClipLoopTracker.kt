package com.torsano.tracking

import android.view.View
import com.torsano.domain.entities.UserActivity
import com.torsano.search.serializeFilters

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
        val analytics = viewModel.clipAnalyticsUseCases as ClipAnalyticsUseCasesImpl
        val search = viewModel.clipRef
        val action = clip.action

        // One COMPLETED_LOOP event per call. Action fields are null when the clip has no action,
        // and search fields are null when clipRef is null.
        analytics.log(
            UserActivity(
                type = UserActivity.EventType.COMPLETED_LOOP,
                clipIndex = viewModel.getClipIndex(clip),
                clipFeedType = analytics.feedTypeSerializer.serialize(viewModel.feedTypeState.value),
                clipsInFeed = viewModel.getVisibleClipCount(),
                clipId = clip.id,
                clipTitle = clip.title,
                clipActionType = action?.type?.serializedValue,
                isMuted = clip.isMuted,
                clipActionUrl = action?.target?.let { ClipAnalyticsUseCasesImpl.describe(it, clip) },
                clipActionText = action?.label,
                duration = clip.duration?.toLong(),
                searchTerm = search?.searchTerm,
                sortOrder = search?.filters?.sortOrder?.serializedValue,
                searchFilters = search?.filters?.let { serializeFilters(it) },
                isLive = clip.isLive,
                categories = clip.categories,
                sessionId = viewModel.sessionId,
                collections = clip.collections
            )
        )

        // Per-lap ad analytics for ad clips.
        if (clip.hasAd) {
            // This is null when no view is registered under the clip's viewKey, and the ad event
            // is still sent.
            val clipView: View? = viewModel.clipViews[clip.viewKey]
            // Only report duration when the player is actually playing this clip.
            val currentPlayer = viewModel.storytellerPlayer
            // The player's title is matched against clip.id, so a player showing another clip
            // yields null rather than that clip's duration.
            val durationSeconds: Long? = if (currentPlayer.title == clip.id) {
                currentPlayer.durationSeconds
            } else null
            // When adDetails is null, source and label are passed as null.
            val adDetails = clip.adDetails
            viewModel.adAnalytics.trackAdOpened(
                clip.title,
                clip.viewKey,
                clipView,
                durationSeconds,
                clip.isMuted,
                action?.type?.name,
                action?.label,
                action?.target,
                viewModel.sessionId,
                clip.tags,
                viewModel.clipRef,
                adDetails?.source,
                adDetails?.label,
                clip.pageType,
                viewModel.feedTypeState.value
            )
        }
    }
}
