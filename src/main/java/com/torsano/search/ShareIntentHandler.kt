/*
 * Turns an intent carrying clip share extras into a SHARE_SUCCESS activity event. invoke reads the
 * same keys that ClipSharer puts in its receiver bundle, plus the chooser's chosen component. It
 * then looks the clip up in the downloader's current feed and tracks the event on a background
 * coroutine. If the clip is not in that feed, nothing is tracked.
 */
package com.torsano.search

import android.content.ComponentName
import android.content.Intent
import androidx.core.content.IntentCompat
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.config.ScopeComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.UserActivity
import com.torsano.model.mapping.findPlaybackMode
import com.torsano.clip.SearchFilterSerializer
import com.torsano.tracking.ActivityLogger
import com.torsano.tracking.ActivityLoggerMarker
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShareIntentHandler(
        private val intent: Intent,
        private val scope: ScopeId,
) : (ScopeComponent) -> Unit {

    override fun invoke(configHolder: ScopeComponent) {
        // The casts here, for the logger marker and status repository, and later to ActivityLogger
        // assume these concrete implementations. Any other type throws ClassCastException.
        val holder = configHolder as StorytellerComponentImpl
        val feedState = holder.downloader.getSourceFlow()
        val logger = (holder.activityLoggerMarkerProvider.get() as ActivityLoggerMarker)
        // The clips the user liked in this process (the like button's store).
        val likes = (holder.component.statusRepositoryProvider.get() as UserStatusRepositoryImpl).dataSourceImpl
        // This is the standard Android chooser extra naming the component the user picked. When it
        // is absent, destination and so shareMethod are null.
        val choosenComponent =
                IntentCompat.getParcelableExtra(
                        intent,
                        "android.intent.extra.CHOSEN_COMPONENT",
                        ComponentName::class.java,
                )
        // Optional: without the extra, no playback mode is logged.
        val playbackMode = intent.getStringExtra("ARG_PLAYBACK_MODE")?.let { PlaybackMode.findPlaybackMode(it) }
        // Clip id and title are required. A missing one throws IllegalArgumentException before any
        // lookup or tracking happens.
        val clipId =
                requireNotNull(intent.getStringExtra("ARG_CLIP_ID")) {
                    "Intent missing required extra:[clipId] ARG_CLIP_ID"
                }
        // -1 marks an absent index and becomes null, while clipCount keeps -1 as is. For example,
        // an intent with neither extra logs clipIndex null and collectionClipCount -1.
        val clipIndex =
                intent.getIntExtra("ARG_CLIP_INDEX", -1).takeIf { it != -1 }
        val clipCount = intent.getIntExtra("ARG_CLIP_COUNT", -1)
        val clipTtile =
                requireNotNull(intent.getStringExtra("ARG_CLIP_TITLE")) {
                    "Intent missing required extra:[clipTitle] ARG_CLIP_TITLE"
                }
        val destination = choosenComponent?.flattenToShortString()
        val searchQuery = scope.collection()
        // Only a SearchScope carries search input; for any other scope, the search term, sort and
        // filter are all null.
        val feedInput = if(scope is SearchScope) scope.searchInput else null
        // Reads the feed's current value once. A clip that is no longer in it matches nothing, so
        // the share goes untracked.
        val clip = feedState.value.clips.firstOrNull {
            it.id == clipId
        }
        if (clip != null) {
            // Falls back to ForYou when the extra is missing, and that type decides clipFeedType.
            val type =
                    IntentCompat.getParcelableExtra(
                            intent,
                            "ARG_EMBEDDED_CLIPS_TYPE",
                            EmbeddedClipsPageType::class.java,
                    ) ?: EmbeddedClipsPageType.ForYou()
            // invoke returns without waiting. The event is tracked later on an IO thread, in a new
            // scope that no caller holds or cancels.
            CoroutineScope(Dispatchers.IO).launch {
                val activityLogger = logger as ActivityLogger
                // liked is checked against likedClipIds when the coroutine runs, not when invoke
                // was called. categories skips tags whose name is null, and contentLength is set
                // only when a duration exists.
                activityLogger.trackActivity(
                        UserActivity(
                                type = UserActivity.EventType.SHARE_SUCCESS,
                                clipIndex = clipIndex,
                                searchTerm = feedInput?.query,
                                searchSort = feedInput?.params?.sortOrder?.serializedValue,
                                searchFilter = feedInput?.params?.let(SearchFilterSerializer::serialize),
                                storyPlaybackMode = playbackMode?.mode,
                                liked = clip.id in likes.likedClipIds.value,
                                clipActionText = clip.action?.text,
                                clipActionUrl = clip.action?.url?.let { url ->
                                    ActivityLogger.formatActionUrl(url, clip)
                                },
                                clipId = clipId,
                                clipTitle = clipTtile,
                                clipFeedType = activityLogger.clipFeedTypes.nameOf(type),
                                collectionClipCount = clipCount,
                                premium = clip.isPremium,
                                contentLength = clip.duration?.toLong(),
                                shareMethod = destination,
                                categories = clip.tags.mapNotNull { it.name },
                                collection = searchQuery,
                                categoryDetails = clip.categories
                        ),
                )
            }
        }
    }
}
