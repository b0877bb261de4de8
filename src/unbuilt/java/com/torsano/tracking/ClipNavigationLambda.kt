/*
 * Records analytics when the user moves from one clip to another in an embedded clips feed,
 * reading and updating state held on the owning ClipViewTracker. Leaving an ad sends ad-finished
 * and ad-skipped events, while leaving any other clip logs a navigation with its active time.
 * Unless the opened reason is reload or pull-to-refresh, it then logs a next or previous activity
 * for a non-ad source clip. In that same case it also sends an opened event for the target,
 * through ad or clip analytics as the target requires. The owner's update flag is read at entry,
 * so the later opened event reports the state from before any logging.
 */
package com.torsano.tracking

import com.torsano.clip.SearchFilterSerializer
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.UserActivity
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import kotlin.math.abs

/**
 * Holds no state of its own: the visible count, clip stats, session data and opened reason are all
 * read or changed on owner.
 */
internal class ClipNavigationLambda(
    private val owner: ClipViewTracker,
) {
    operator fun invoke(request: ClipNavRequest) {
        val clip = request.clip
        val targetClip = request.targetClip
        // Captured before any logging, so both the opened-reason decision and the wasUpdated flag
        // sent later use this same value.
        val isUpdating = owner.wasUpdating

        // Incremented on every call, whatever the direction and whether or not either clip is an
        // ad.
        owner.visibleClipCount++

        val isNavigatingToFarClip =
            abs(request.index - request.previousIndex) > 1

        // Equal indexes count as not forward.
        val isForwardNavigation = request.previousIndex < request.index

        val isLeavingAd = clip.isAd

        // True when exactly one of far and forward holds, and it chooses NEXT_CLIP (true) or
        // PREVIOUS_CLIP (false) below. Moving 2 to 3 gives true (next), 3 to 2 gives false
        // (previous), 0 to 5 is far and forward and gives false (previous), and 5 to 0 gives true
        // (next).
        val isSameClip = (isNavigatingToFarClip != isForwardNavigation)

        // Stats of the clip being left supply the start time used for active time and the view
        // index passed to logNavigation.
        val stats = owner.getClipStats(clip.id)
        val startTimeMillis = stats.startTimeMillis
        val currentIndex = stats.viewIndex

        // The player's current duration is sent as the time viewed for an ad being left.
        val secondsSpent = owner.storytellerPlayer.durationSeconds
        // The cast throws ClassCastException if the state holds any other type, and this happens
        // before any event is sent.
        val feedType = owner.feedTypeState.value as EmbeddedClipsPageType

        // An ad being left produces two events with identical arguments, one finished and one
        // skipped, and no navigation is logged for it.
        if (isLeavingAd) {
            owner.adAnalytics.trackAdFinished(
                storyId = clip.storyId,
                adId = clip.clipId,
                view = owner.clipViews[clip.clipId],
                durationViewed = secondsSpent,
                isAutoAdvance = clip.isAutoplay,
                actionType = clip.action?.type?.name,
                actionText = clip.action?.text,
                actionUrl = clip.action?.url,
                sessionId = owner.sessionId,
                searchInput = owner.searchInput,
                adFormat = clip.adMetaData?.adFormat,
                googleAdResponseId = clip.adMetaData?.googleAdResponseId,
                pageType = clip.pageType,
                feedType = feedType
            )

            owner.adAnalytics.trackAdSkipped(
                storyId = clip.storyId,
                adId = clip.clipId,
                view = owner.clipViews[clip.clipId],
                durationViewed = secondsSpent,
                isAutoAdvance = clip.isAutoplay,
                actionType = clip.action?.type?.name,
                actionText = clip.action?.text,
                actionUrl = clip.action?.url,
                sessionId = owner.sessionId,
                searchInput = owner.searchInput,
                adFormat = clip.adMetaData?.adFormat,
                googleAdResponseId = clip.adMetaData?.googleAdResponseId,
                pageType = clip.pageType,
                feedType = feedType
            )
        } else {
            // Active time is wall-clock milliseconds since the stored start, as a Float: a start
            // of 10000 with a current time of 12500 gives 2500.0.
            owner.clipAnalyticsUseCases.logNavigation(
                engagedClip = clip,
                index = request.index,
                viewIndex = currentIndex,
                activeTimeMs = (System.currentTimeMillis()
                    - startTimeMillis).toFloat(),
                sessionId = owner.sessionId,
                searchInput = owner.searchInput,
                clipType = feedType,
                feedPosition = owner.feedPosition
            )

        }

        // A non-ad target reached while no update is running counts as clip navigation
        if (!targetClip.isAd && !isUpdating) {
            // This is written before it is read below, so the opened event for this navigation
            // carries STORY_CLIP_NAVIGATION. Otherwise the owner's earlier reason is kept and
            // reused.
            owner.openedReason = OpenedReason.STORY_CLIP_NAVIGATION
        }

        val openedReason = owner.openedReason
        // Reload and pull-to-refresh skip every event from here on, but the ad or navigation
        // events above have already been sent.
        if (openedReason !in listOf(OpenedReason.RELOAD_METHOD, OpenedReason.PULL_TO_REFRESH)) {
            // The next or previous activity is logged only when the clip being left is not an ad.
            if (!clip.isAd) {
                // Nav event (next/previous)
                if (isSameClip) {
                    owner.clipAnalyticsUseCases.logActivity(
                        UserActivity(
                            type = UserActivity.EventType.NEXT_CLIP,
                            clipId = clip.id,
                            storyId = clip.storyId,
                            index = owner.getClipIndex(clip),
                            clipActionType = clip.action?.type?.key,
                            isAutoAdvance = clip.isAutoplay,
                            actionUrl = clip.action?.url?.let {
                                // The action URL is passed through resolveActionUrl together with
                                // the clip. viewType is null for feed types that nameOf does not
                                // map.
                                ClipAnalyticsUseCasesImpl.resolveActionUrl(it, clip)
                            },
                            actionText = clip.action?.text,
                            viewType = feedType.let(ClipFeedTypes::nameOf),
                            feedPosition = owner.feedPosition,
                            duration = clip.position?.toLong(),
                            searchQuery = owner.searchInput?.term,
                            sortOrder = owner.searchInput?.params?.sortOrder?.serializedValue,
                            searchParams = owner.searchInput?.params?.let(SearchFilterSerializer::serialize),
                            isMuted = clip.isMuted,
                            categories = clip.categories,
                            sessionId = owner.sessionId,
                            clipTags = clip.tags,
                        )
                    )
                } else {
                    owner.clipAnalyticsUseCases.logActivity(
                        UserActivity(
                            type = UserActivity.EventType.PREVIOUS_CLIP,
                            clipId = clip.id,
                            storyId = clip.storyId,
                            index = owner.getClipIndex(clip),
                            clipActionType = clip.action?.type?.key,
                            isAutoAdvance = clip.isAutoplay,
                            actionUrl = clip.action?.url?.let {
                                ClipAnalyticsUseCasesImpl.resolveActionUrl(it, clip)
                            },
                            actionText = clip.action?.text,
                            viewType = feedType.let(ClipFeedTypes::nameOf),
                            feedPosition = owner.feedPosition,
                            duration = clip.position?.toLong(),
                            searchQuery = owner.searchInput?.term,
                            sortOrder = owner.searchInput?.params?.sortOrder?.serializedValue,
                            searchParams = owner.searchInput?.params?.let(SearchFilterSerializer::serialize),
                            isMuted = clip.isMuted,
                            categories = clip.categories,
                            sessionId = owner.sessionId,
                            clipTags = clip.tags
                        )
                    )
                }
            }

            // The target gets exactly one opened event: clip analytics for a non-ad target, ad
            // analytics for an ad.
            if (!targetClip.isAd) {
                // wasUpdated is the update flag read at entry, not the owner's current value.
                owner.clipAnalyticsUseCases.logNavigationOpened(
                    clip = targetClip,
                    index = owner.getClipIndex(targetClip),
                    openedReason = owner.openedReason,
                    sessionId = owner.sessionId,
                    searchInput = owner.searchInput,
                    wasUpdated = isUpdating,
                    clipType = feedType,
                    feedPosition = owner.feedPosition,
                )
            } else {
                owner.adAnalytics.trackAdOpened(
                    storyId = targetClip.storyId,
                    adId = targetClip.clipId,
                    view = owner.clipViews[targetClip.clipId],
                    durationSeconds = if (owner.storytellerPlayer.title == targetClip.id) {
                        // The duration is sent only when the player's title equals the target's
                        // id; otherwise it is null.
                        owner.storytellerPlayer.durationSeconds
                    } else null,
                    isAutoAdvance = targetClip.isAutoplay,
                    actionType = targetClip.action?.type?.name,
                    actionText = targetClip.action?.text,
                    actionUrl = targetClip.action?.url,
                    sessionId = owner.sessionId,
                    position = targetClip.pageClips,
                    searchInput = owner.searchInput,
                    adFormat = targetClip.adMetaData?.adFormat,
                    googleAdResponseId = targetClip.adMetaData?.googleAdResponseId,
                    pageType = targetClip.pageType,
                    feedType = feedType
                )
            }

        }
    }
}
