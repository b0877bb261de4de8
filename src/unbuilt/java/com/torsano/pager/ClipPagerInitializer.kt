/*
 * Binds the pager view model's clip tracker to the fragment and starts its analytics. initialize
 * first copies the scope, search input, current clip, clip list and feed type flows into the
 * tracker and derives a clip-change flow from them; the logging branches below read those fields,
 * so the assignments must come first. It then logs category analytics for category taps and logs
 * one clip open while isUpdating is false. Last, it launches clip-change handling in the
 * fragment's lifecycle scope and replaces any earlier job.
 */
package com.torsano.pager

import androidx.lifecycle.lifecycleScope
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.SearchScope
import com.torsano.clip.SearchFilterSerializer
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.UserActivity
import com.torsano.parcel.Clip
import com.torsano.tracking.ActivityLogger
import com.torsano.tracking.ClipChangeFilter
import com.torsano.tracking.ClipChangeHandler
import com.torsano.tracking.ClipFeedTypes
import com.torsano.tracking.PairwiseCollectBlock
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ClipPagerInitializer(
    private val pager: ClipsFragment,
    private val isDeepLink: Boolean
) {
    fun initialize() {
        val clipViewModelResult = this.pager.pagerViewModel
        val clipTracker = clipViewModelResult.clipTracker
        val trackingScope = pager.lifecycleScope
        // Throws NullPointerException if the fragment's page type flow holds null when initialize
        // runs.
        val pageTypeState = pager.pageTypeFlow.value!!
        clipTracker.playerState = pager.scopeId
        // The index comes from the analytics cache, not from the current clip; the category
        // branches below look up the current clip's index separately.
        clipTracker.clipIndex = clipTracker.getClipIndex(clipTracker.clipAnalyticsCache)
        val scope = clipViewModelResult.scopeId
        // clipRef is non-null only when the view model scope is a SearchScope; every other scope
        // sets it to null.
        clipTracker.clipRef = if (scope is SearchScope) scope.searchInput else null
        clipTracker.currentClip = clipViewModelResult.currentClipFlow
        clipTracker.clipList = clipViewModelResult.clipSource
        clipTracker.feedTypeState = clipViewModelResult.feedTypeFlow
        clipTracker.feedType = pageTypeState
        // The pairwise block is seeded with the tracker's current-clip flow and Clip.EMPTY;
        // ClipChangeFilter then runs over it with the tracker, and nulls are dropped so
        // ClipChangeHandler below only receives non-null values.
        val clipChanges = flow(PairwiseCollectBlock(clipTracker.currentClip, Clip.EMPTY))
        clipTracker.clipChange = ClipChangeFilter(clipChanges, clipTracker).filterNotNull()
        // Only category list taps and category back taps enter this branch, so the else arm of the
        // when below is never taken from here.
        if (setOf(OpenedReason.CATEGORY_LIST_TAP, OpenedReason.CATEGORY_BACK_TAP).contains(clipTracker.openedReason)) {
            // The cast throws if the current clip flow holds null or a value that is not a Clip.
            val clipNow = clipTracker.currentClip.value as Clip
            val resultClipIndex = clipTracker.getClipIndex(clipNow)
            when (clipTracker.openedReason) {
                OpenedReason.CATEGORY_LIST_TAP -> {
                    // Deep links skip the open analytics here but still pass isDeepLink into the
                    // category tap log.
                    if (!isDeepLink) {
                        clipTracker.logClipOpenAnalytics(clipTracker.clipAnalyticsCache, clipTracker.clipIndex)
                    }
                    clipTracker.clipAnalyticsUseCases.logCategoryTap(resultClipIndex, clipTracker.visibleClipCount, clipNow, clipTracker.feedType, clipTracker.clipRef, clipTracker.sessionId, clipTracker.isPaused, isDeepLink)
                }
                OpenedReason.CATEGORY_BACK_TAP -> {
                    clipTracker.logClipOpenAnalytics(clipTracker.clipAnalyticsCache, clipTracker.clipIndex)
                    val clipViewResult = clipTracker.clipViews[clipNow.externalId]
                    // Throws ClassCastException if the analytics use cases are not an
                    // ActivityLogger.
                    val useCases = clipTracker.clipAnalyticsUseCases as ActivityLogger
                    val cacheData = clipTracker.clipAnalyticsCache
                    val clipIndexNow = clipTracker.clipIndex
                    val sessionIdValue = clipTracker.sessionId
                    val id = clipTracker.clipId
                    val ref = clipTracker.clipRef
                    val typeValue = clipTracker.feedType
                    val visibleCount = clipTracker.visibleClipCount
                    val eventType = if (cacheData.hasCategory) {
                        UserActivity.EventType.DISMISSED_CATEGORY
                    } else {
                        UserActivity.EventType.DISMISSED_CATEGORY
                    }
                    // Clips with a category report their ids in other fields and leave out the position data
                    val activityValue = if (!cacheData.hasCategory) {
                        UserActivity(eventType = eventType, clipId = cacheData.clipId, clipIndex = clipIndexNow, categoryTapSessionId = sessionIdValue, categoryId = id, categoryName = cacheData.categories.find { id == (it.externalId) }?.name, searchQuery = ref?.query, sortToggle = ref?.params?.sortOrder?.serializedValue, actionTag = ref?.params?.let(SearchFilterSerializer::serialize), sessionTagsCollected = cacheData.categories, sponsored = cacheData.isSponsored, interactiveTransformEvents = cacheData.action?.type?.rawValue, interactiveTransformLabel = cacheData.action?.label, interactiveLabel = cacheData.action?.url?.let { ActivityLogger.formatActionUrl(it, cacheData) }, clipTitle = cacheData.clipTitle, clipDurationSeconds = cacheData.durationSeconds?.toLong(), contentType = ClipFeedTypes.nameOf(typeValue), visibleClipCount = visibleCount, isLive = cacheData.isLive, tagsSnapshot = cacheData.tags)
                    } else {
                        UserActivity(eventType = eventType, externalId = cacheData.externalId, internalId = cacheData.clipId, categoryTapSessionId = sessionIdValue, categoryId = id, categoryName = cacheData.categories.find { id == (it.externalId) }?.name, searchQuery = ref?.query, sortToggle = ref?.params?.sortOrder?.serializedValue, actionTag = ref?.params?.let(SearchFilterSerializer::serialize), sessionTagsCollected = cacheData.categories, sponsored = cacheData.isSponsored, interactiveTransformEvents = cacheData.action?.type?.rawValue, interactiveTransformLabel = cacheData.action?.label, interactiveLabel = cacheData.action?.url?.let { ActivityLogger.formatActionUrl(it, cacheData) }, clipDurationSeconds = cacheData.durationSeconds?.toLong(), contentType = ClipFeedTypes.nameOf(typeValue), isLive = cacheData.isLive, tagsSnapshot = cacheData.tags)
                    }
                    useCases.logActivity(activityValue)
                    // A second category tap is logged only when the player state is a
                    // ClipCollectionScope with a non-null collectionId; it takes its feed type
                    // from feedTypeState and always passes false as the deep link flag.
                    if ((clipTracker.playerState as? ClipCollectionScope)?.collectionId != (null)) {
                        clipTracker.clipAnalyticsUseCases.logCategoryTap(resultClipIndex, clipTracker.visibleClipCount, clipNow, clipTracker.feedTypeState.value as EmbeddedClipsPageType, clipTracker.clipRef, clipTracker.sessionId, clipTracker.isPaused, false)
                    }
                }
                else -> {}
            }
        }
        // The first call with isUpdating false logs the open and sets the flag, so later calls go
        // straight to starting the collection.
        if (clipTracker.isUpdating.not()) {
            val currentFeedType = clipViewModelResult.selectedPageTypeFlow.value
            // Logs unless the tracker's feed type is Following or ForYou(true) and also differs
            // from the selected page type; for example, Following while ForYou(true) is selected
            // skips the log, but Following against Following logs.
            if (!(clipTracker.feedTypeState.value is EmbeddedClipsPageType.Following || clipTracker.feedTypeState.value == EmbeddedClipsPageType.ForYou(true)) || clipTracker.feedTypeState.value == currentFeedType) {
                if ((clipTracker.playerState as? SearchScope)?.searchInput != null) {
                    clipTracker.openedReason = OpenedReason.SEARCH_TAP
                }
                // This is assigned after the search check, so a deep link overrides SEARCH_TAP as
                // the opened reason.
                if (isDeepLink) {
                    clipTracker.openedReason = OpenedReason.DEEPLINK
                }
                val clip = clipTracker.currentClip.value as Clip
                // openCount is incremented before the log call, so its value already counts this
                // open.
                clipTracker.openCount += 1
                clipTracker.clipAnalyticsUseCases.logClipDidOpen(clip, clipTracker.getClipIndex(clip), clipTracker.openedReason, clipTracker.sessionId, clipTracker.clipRef, false, clipTracker.feedTypeState.value!!, clipTracker.visibleClipCount)
            }
            clipTracker.isUpdating = true
        }
        val trackingData = clipTracker.clipChange.onEach(ClipChangeHandler(clipTracker)).launchIn(trackingScope)
        // The new collection is launched before the old job is cancelled; storing it keeps one job
        // per tracker, and the next initialize cancels this one.
        clipTracker.pendingJob?.cancel()
        clipTracker.pendingJob = trackingData
    }
}
