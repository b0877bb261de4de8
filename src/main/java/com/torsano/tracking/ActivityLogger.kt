/*
 * Turns a clip event into a UserActivity record and hands it to the inherited trackActivity. Both
 * public track methods build the shared fields through clipActivity. They differ only in the event
 * type and, for a finished clip, the viewing figures copied on top. The scope and the feed-type
 * lookup given at construction are kept on the instance. The other four inputs go straight to the
 * UserActivityTracker base.
 */
package com.torsano.tracking

import com.torsano.activity.InteractionRepoDelegate
import com.torsano.ads.ScopeId
import com.torsano.clip.SearchFilterSerializer
import com.torsano.clip.SearchInput
import com.torsano.daemon.InteractionsDaemonController
import com.torsano.domain.entities.UserActivity
import com.torsano.interaction.InteractionService
import com.torsano.parcel.Clip
import com.torsano.prefs.PreferenceService
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

/** A scope's clip activity tracker, as ClipViewTracker takes it (ActivityLogger). */
interface ActivityLoggerMarker

/** Sends a scope's clip events (finished clip, action tapped) through UserActivityTracker. */
class ActivityLogger(
    val scope: ScopeId,
    val clipFeedTypes: ClipFeedTypes,
    preferenceService: PreferenceService,
    interactionRepoDelegate: InteractionRepoDelegate,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemonController,
) : UserActivityTracker(preferenceService, interactionRepoDelegate, interactionService, interactionsDaemonController),
    ActivityLoggerMarker {

    /**
     * The loop count and visible milliseconds are set with copy after the common fields are built,
     * so a clip watched twice for 7500 ms carries loopsViewed 2 and durationViewed 7500.
     */
    fun trackClipFinished(
        clip: Clip, clipIndex: Int, loopCount: Int, millisecondsVisible: Float, sessionId: String?,
        searchInput: SearchInput?, clipFeedType: EmbeddedClipsPageType, clipCount: Int,
    ) = trackActivity(
        clipActivity(UserActivity.EventType.FINISHED_CLIP, clip, clipIndex, clipCount, clipFeedType, searchInput)
            .copy(loopsViewed = loopCount, durationViewed = millisecondsVisible)
    )

    fun trackActionTapped(
        clipIndex: Int, clipCount: Int, clip: Clip, clipFeedType: EmbeddedClipsPageType, searchInput: SearchInput?,
        sessionId: String?, feedSessionId: String?, hasAction: Boolean,
    ) = trackActivity(
        clipActivity(UserActivity.EventType.ACTION_BUTTON_TAPPED, clip, clipIndex, clipCount, clipFeedType, searchInput)
    )

    /**
     * Search fields stay null when searchInput is null, and action fields are null when the clip
     * has no action. The feed type is named through the clipFeedTypes given at construction.
     */
    private fun clipActivity(
        type: UserActivity.EventType, clip: Clip, clipIndex: Int, clipCount: Int,
        clipFeedType: EmbeddedClipsPageType, searchInput: SearchInput?,
    ) = UserActivity(
        type = type,
        clipId = clip.id,
        clipTitle = clip.title,
        clipIndex = clipIndex,
        clipFeedType = clipFeedTypes.nameOf(clipFeedType),
        collectionClipCount = clipCount,
        clipActionType = clip.action?.type?.name,
        clipHasAction = clip.hasAction,
        clipActionText = clip.action?.text,
        clipActionUrl = clip.action?.url?.let { formatActionUrl(it, clip) },
        contentLength = clip.duration.toLong(),
        searchTerm = searchInput?.query,
        searchSort = searchInput?.params?.sortOrder?.serializedValue,
        searchFilter = searchInput?.params?.let { SearchFilterSerializer.serialize(it) },
        isLive = clip.isLive,
        categories = clip.tags.mapNotNull { it.name },
        categoryDetails = clip.tags,
    )

    /**
     * Kept in the companion so callers can use it without a logger instance; clipActivity calls it
     * only when the clip's action has a url.
     */
    companion object {
        /** The clip action's url as events carry it. */
        fun formatActionUrl(url: String, clip: Clip): String = url
    }
}
