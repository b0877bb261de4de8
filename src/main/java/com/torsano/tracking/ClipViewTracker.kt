/*
 * Records analytics for a clip player by turning impressions, dismissals, pauses, resumes, action
 * taps and follow taps into UserActivity records or into calls on an ad reporter. Each event reads
 * the current clip and checks isAd. Clip events go to clipAnalyticsUseCases cast to
 * ActivityLogger, and ad events go to adAnalytics cast to ClipAdAnalyticsReporter. The clip list,
 * feed type, search input, session ids, per-clip loop trackers and ad views are public mutable
 * state that the owner must fill before events fire, because every method reads them at call time.
 * When the scope is a SearchScope, dismissals skip the DISMISSED record but still report the
 * finished event.
 */
package com.torsano.tracking

import android.view.View
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.categorydetails.CategoryMetadata
import com.torsano.clip.SearchFilterSerializer
import com.torsano.clip.SearchInput
import com.torsano.clips2.ClipRepositoryProvider
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.UserActivity
import com.torsano.embeddedclips.EmbeddedClipsState
import com.torsano.parcel.Clip
import com.torsano.parcel.PlaceholderFactory
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the tracking state for one clip list. The two analytics dependencies are declared by their
 * interface types but are cast to ActivityLogger and ClipAdAnalyticsReporter on every event, so at
 * runtime they must be those types or the cast throws ClassCastException. embeddedClipsDelegate is
 * a plain constructor parameter and is not kept as a property.
 */
class ClipViewTracker internal constructor(
    val clipAnalyticsUseCases: ActivityLoggerMarker,

    internal val resetSelectedClipUseCase: ClipRepositoryProvider,
    val adAnalytics: AdAnalytics,

    /**
     * Player
     */
    internal val storytellerPlayer: StorytellerPlayerBase,

    embeddedClipsDelegate: EmbeddedClipsState

) {
    /**
     * Read only by trackDismissed, which sends this value as loopsViewed in both the
     * DISMISSED_CLIP and DISMISSED_AD records.
     */
    var clipPosition: Int = 0

    // Start of the current viewing period, used to measure how long the clip stayed visible
    var startTimeMillis: Long = 0L

    /**
     * Starts as the default placeholder clip. No method here replaces or reads it.
     */
    var clipAnalyticsCache: Clip = PlaceholderFactory.defaultPlaceholder()

    // Map of ad id to view
    val clipViews = LinkedHashMap<String?, View>()

    var ElapsedTimeMillis: Float = 0f

    // Keep track of why the clip list was opened
    @JvmField
    var openedReason: OpenedReason = OpenedReason.CLIP_LIST_TAPPED

    // Map of clip ids to a clip loop tracker which tracks the number of loops and start time of
    // viewing
    val clipStats = LinkedHashMap<String, ClipLoopTracker>()

    // Starts with a placeholder clip
    var currentClip: StateFlow<Clip> = MutableStateFlow(PlaceholderFactory.defaultPlaceholder())

    /**
     * Source for getClipIndex and getVisibleClipCount. Indices and counts in events reflect the
     * list at the moment of the event.
     */
    var clipList: StateFlow<List<Clip>> = MutableStateFlow(emptyList())

    // Starts as the For You feed
    var feedTypeState: MutableStateFlow<EmbeddedClipsPageType> = MutableStateFlow(EmbeddedClipsPageType.ForYou())
    /**
     * Copied once from feedTypeState when the object is built and never updated afterwards. No
     * event in this class reads it; every event reads feedTypeState.value.
     */
    var feedType: EmbeddedClipsPageType = feedTypeState.value

    var trackingPixels: Flow<*>? = null

    var pageCount: Int = 0

    var pendingJob: Job? = null
    /**
     * Search input that feeds searchTerm, searchSort and searchFilter in activity records. When it
     * is null, all three fields are left null.
     */
    var clipRef: SearchInput? = null
    var clipId: String? = null
    var isLoaded = false
    var categoryId: String? = null
    /**
     * Cleared by trackDismissed at the start of every dismissal, whatever the clip type or scope.
     */
    var isUpdating = false

    /**
     * Passed as-is into finished, skipped and action-tapped calls. A null value is allowed and
     * forwarded unchanged.
     */
    var sessionId: String? = null
    var playerState: ScopeId? = null
    /**
     * Read only by trackAdActionTapped on its non-ad path.
     */
    var feedSessionId : String? = null

    /**
     * Sent as clipsViewed in both dismissal records.
     */
    var totalClipCount: Int = 0

    // Number of clips in the list that are not ads
    fun getVisibleClipCount(): Int {
        return clipList.value.count { (!it.isAd) }
    }


    // 1-based position of the clip in the list, 0 when it is not found
    fun getClipIndex(clip: Clip?): Int {
        val clipId = clip?.id ?: return 0

        return clipList.value.indexOfFirst {
            it.id == clipId
        }.plus(1)
    }


    fun setOpenedReason(openedReason: OpenedReason) {
        this.openedReason = openedReason
    }


    /**
     * Reports that a clip left the screen. Clip.EMPTY is ignored by equality. The clipIndex
     * argument is used as given and is not recomputed from clipList.
     */
    fun trackImpression(clip: Clip, clipIndex: Int) {
        if (clip == Clip.EMPTY) {
            return
        }
        // Called before the ad check, so ads also get a tracker entry even though only the clip
        // branch reads it.
        val clipStats = getClipStats(clip.id)

        if (clip.isAd == false) {
            val clipsToActivities: ActivityLogger = this.clipAnalyticsUseCases as ActivityLogger
            val currentClipLoopCount = clipStats.loopCount
            val timeMillis = clipStats.clipStartTime
            val sessionId = this.sessionId
            val searchInput = this.clipRef
            val state = this.feedTypeState.value
            val clipCount = this.getVisibleClipCount()
            // Visible time is the current wall-clock time minus the tracker's start time, as a
            // Float. Example: start 1000 and now 4500 give 3500f.
            clipsToActivities.trackClipFinished(clip, clipIndex, currentClipLoopCount, ((System.currentTimeMillis() - timeMillis)
                .toFloat()), sessionId, searchInput, state, clipCount)
        }
        else {
            // For ads, the length comes from the player's current duration, not from the clip, so
            // the player must still hold this ad when the method runs.
            val adDurationMillis = storytellerPlayer.durationSeconds
            val clipAdAnalyticsReporter = this.adAnalytics as ClipAdAnalyticsReporter
            val advertiserName = clip.title
            val clipAdId = clip.adId
            val adView = clipViews[clipAdId]
            val hasAction = clip.hasAction
            val clipAction = clip.action
            val actionText = clipAction?.text
            val actionUrl = clipAction?.url
            val sessionId = this.sessionId
            val searchInput = this.clipRef
            val actionTypeName = clipAction?.type?.name
            val standardAd = clip.adMetaData
            val adFormat = standardAd?.adFormat
            val googleAdResponseId = standardAd?.googleAdResponseId
            val pageType = clip.pageType
            val clipFeedType = feedTypeState.value

            // Both trackAdFinished and trackAdSkipped receive the same argument list, in that
            // order.
            clipAdAnalyticsReporter.trackAdFinished(
                advertiserName,
                clipAdId,
                adView,
                adDurationMillis,
                hasAction,
                actionTypeName,
                actionText,
                actionUrl,
                sessionId,
                searchInput,
                adFormat,
                googleAdResponseId,
                pageType,
                clipFeedType
            )

            clipAdAnalyticsReporter.trackAdSkipped(
                advertiserName,
                clipAdId,
                adView,
                adDurationMillis,
                hasAction,
                actionTypeName,
                actionText,
                actionUrl,
                sessionId,
                searchInput,
                adFormat,
                googleAdResponseId,
                pageType,
                clipFeedType
            )
        }

    }

    /**
     * Handles closing the player. clipPageType is forwarded as dismissedReason. Clips report a
     * finished event and then a DISMISSED_CLIP record. Ads report a DISMISSED_AD record and then a
     * finished event.
     */
    fun trackDismissed(clipPageType: String?) {
        // Reset before any branch or early return, so it is cleared even when no record is sent.
        isUpdating = false
        val currentClip = currentClip.value
        // Measured from the class-wide startTimeMillis. It is used only by the ad branch's
        // durationViewed.
        val duration = (System.currentTimeMillis() - startTimeMillis).toFloat()

        if (!currentClip.isAd) {
            val loopTracker = this.getClipStats(currentClip.id)
            val clipsToActivities = this.clipAnalyticsUseCases as ActivityLogger
            val clipIndex = this.getClipIndex(currentClip)
            val numberOfLoops = loopTracker.loopCount
            // Unlike the dismissal record's duration, this uses the clip's own tracker start time.
            // The two durations can differ when the tracker and startTimeMillis were set at
            // different moments.
            val millisecondsVisible = (System.currentTimeMillis() - loopTracker.clipStartTime).toFloat()
            // Sent before the scope check, so a search-scoped logger still gets the finished event
            // even though it returns early below.
            clipsToActivities.trackClipFinished(currentClip, clipIndex, numberOfLoops, millisecondsVisible, this.sessionId, this.clipRef, this.feedTypeState.value, this.getVisibleClipCount())

            val newClipIndex = this.getClipIndex(currentClip)
            val clipPosition = this.clipPosition
            val totalClipCount = this.totalClipCount
            // Becomes durationViewed in the DISMISSED_CLIP record. Example: startTimeMillis 10000
            // and now 16000 give 6000f.
            val endTimeMillis = (System.currentTimeMillis() - this.startTimeMillis).toFloat()
            val sessionId = this.sessionId
            val searchInput = this.clipRef
            val clipFeedType = this.feedTypeState.value
            val visibleClipCount = this.getVisibleClipCount()
            val logger = this.clipAnalyticsUseCases as ActivityLogger


            // Only non-search scopes build the record. In a SearchScope, the else branch returns
            // from the whole method, so trackActivity below is skipped.
            val activity = if (logger.scope !is SearchScope) {
                val eventType = UserActivity.EventType.DISMISSED_CLIP
                val clipId = currentClip.id
                val clipTitle = currentClip.title

                // Action fields
                val hasAction = currentClip.hasAction
                val clipAction = currentClip.action
                val actionType = clipAction?.type?.name
                val actionText = clipAction?.text
                // Clip action URLs go through ActivityLogger.formatActionUrl together with the
                // clip. Ad URLs elsewhere in this class are sent unformatted.
                val actionUrl = clipAction?.url?.let { ActivityLogger.formatActionUrl(it, currentClip) }
                // Tags with a null name are dropped from categories, while categoryDetails still
                // gets the full tag list.
                val categories = currentClip.tags.mapNotNull { it.name }
                val tags = currentClip.tags

                // Search fields
                val searchTerm = searchInput?.query
                val sortOrder = searchInput?.params?.sortOrder?.serializedValue
                val searchFilters = searchInput?.params?.let { SearchFilterSerializer.serialize(it) }
                // The clip duration is truncated to Long for contentLength. A null duration stays
                // null.
                val clipDuration = currentClip.duration?.toLong()

                // The feed type is reported by its name from the logger's clipFeedTypes, not as
                // the page type object.
                val feedTypeName = logger.clipFeedTypes.nameOf(clipFeedType)

                val isLive = currentClip.isLive

                UserActivity(
                    type = eventType, clipId = clipId, clipTitle = clipTitle, clipIndex = newClipIndex,
                    clipActionType = actionType, clipHasAction = hasAction, clipActionUrl = actionUrl, clipActionText = actionText,
                    loopsViewed = clipPosition, clipsViewed = totalClipCount, clipFeedType = feedTypeName,
                    collectionClipCount = visibleClipCount, contentLength = clipDuration, searchTerm = searchTerm,
                    searchSort = sortOrder, searchFilter = searchFilters, dismissedReason = clipPageType,
                    durationViewed = endTimeMillis, isLive = isLive, categories = categories,
                    categoryDetails = tags
                )
            }
            else {
                return
            }

            logger.trackActivity(activity)
        }
        else {
            val clipsToActivities = this.adAnalytics as ClipAdAnalyticsReporter
            val advertiserName = currentClip.title
            val adId = currentClip.adId
            val clipPosition = this.clipPosition
            val totalClipCount = this.totalClipCount
            val hasAction = currentClip.hasAction
            val clipAction = currentClip.action
            val actionText = clipAction?.text
            val actionUrl = clipAction?.url
            val sessionId = this.sessionId
            val searchInput = this.clipRef
            val actionType = clipAction?.type?.name
            val standardAd = currentClip.adMetaData
            val adFormat = standardAd?.adFormat
            val googleAdResponseId = standardAd?.googleAdResponseId
            val pageType = currentClip.pageType
            val clipFeedType = this.feedTypeState.value

            // The ad record is built only outside a SearchScope. Unlike the clip branch, this does
            // not return, so trackAdFinished below runs in every scope.
            if (clipsToActivities.scope !is SearchScope) {
                val eventType = UserActivity.EventType.DISMISSED_AD
                val pageTypeValue = pageType.value
                val searchTerm = searchInput?.query
                val sortOrder = searchInput?.params?.sortOrder?.serializedValue
                val searchFilters = searchInput?.params?.let { SearchFilterSerializer.serialize(it) }
                val adFormatValue = adFormat?.value
                val feedTypeName = clipsToActivities.clipFeedTypes.nameOf(clipFeedType)
                // Ad activities always carry the placement "Between Clips"
                // and isLive false, whatever the clip itself reports.
                clipsToActivities.trackActivity(UserActivity(
                    type = eventType,
                    clipActionType = actionType,
                    clipHasAction = hasAction,
                    clipActionUrl = actionUrl,
                    clipActionText = actionText,
                    loopsViewed = clipPosition,
                    clipsViewed = totalClipCount,
                    clipFeedType = feedTypeName,
                    pageType = pageTypeValue,
                    searchTerm = searchTerm,
                    searchSort = sortOrder,
                    searchFilter = searchFilters,
                    dismissedReason = clipPageType,
                    durationViewed = duration,
                    isLive = false,
                    adId = adId,
                    advertiserName = advertiserName,
                    adFormat = adFormatValue,
                    adResponseIdentifier = googleAdResponseId,
                    adPlacement = "Between Clips"
                ))
            }
            // Read after the activity record is sent, from the player's current duration.
            val adDurationMillis = this.storytellerPlayer.durationSeconds
            // A missing view gives null, which is passed through to trackAdFinished.
            val adView = clipViews[adId]
            clipsToActivities.trackAdFinished(
                advertiserName,
                adId,
                adView,
                adDurationMillis,
                hasAction,
                actionType,
                actionText,
                actionUrl,
                sessionId,
                searchInput,
                adFormat,
                googleAdResponseId,
                pageType,
                clipFeedType
            )
        }
    }


    /**
     * Sends PAUSED_CLIP for clips or PAUSED_AD_PAGE for ads, using current list position, feed
     * type and search fields. The clip record carries no duration viewed or loop count.
     */
    fun trackPaused() {
        val currentClip = currentClip.value
        if (!currentClip.isAd) {
            val clipIndex = getClipIndex(currentClip)
            val sessionId = this.sessionId
            val searchInput = this.clipRef
            val clipFeedType = this.feedTypeState.value
            val clipCount = getVisibleClipCount()
            val clipsToActivities: ActivityLogger = this.clipAnalyticsUseCases as ActivityLogger
            val eventType = UserActivity.EventType.PAUSED_CLIP
            val clipId = currentClip.id
            val clipTitle = currentClip.title
            // Tags with a null name are left out of categories but kept in categoryDetails.
            val categories = currentClip.tags.mapNotNull { it.name }
            val tags = currentClip.tags
            val searchTerm = searchInput?.query
            val sortOrder = searchInput?.params?.sortOrder?.serializedValue
            val searchFilters = searchInput?.params?.let { SearchFilterSerializer.serialize(it) }
            val hasAction = currentClip.hasAction
            val clipAction = currentClip.action
            val actionType = clipAction?.type?.name
            val actionText = clipAction?.text
            // Only clip URLs are run through formatActionUrl. The ad branch below sends the raw
            // URL.
            val actionUrl = clipAction?.url?.let { ActivityLogger.formatActionUrl(it, currentClip) }
            val clipDuration = currentClip.duration?.toLong()
            val feedTypeName = clipsToActivities.clipFeedTypes.nameOf(clipFeedType)
            val isLive = currentClip.isLive
            clipsToActivities.trackActivity(UserActivity(
                type = eventType,
                clipId = clipId,
                clipTitle = clipTitle,
                clipIndex = clipIndex,
                clipActionType = actionType,
                clipHasAction = hasAction,
                clipActionUrl = actionUrl,
                clipActionText = actionText,
                clipFeedType = feedTypeName,
                collectionClipCount = clipCount,
                contentLength = clipDuration,
                searchTerm = searchTerm,
                searchSort = sortOrder,
                searchFilter = searchFilters,
                isLive = isLive,
                categories = categories,
                categoryDetails = tags
            ))
        } else {
            // The ad branch mirrors the clip branch but adds ad id, advertiser name, ad format and
            // ad response id, and it sets contentLength from the player duration.
            val clipAdAnalyticsReporter = this.adAnalytics as ClipAdAnalyticsReporter
            val advertiserName = currentClip.title
            val adId = currentClip.adId
            val adDurationMillis = this.storytellerPlayer.durationSeconds
            val hasAction = currentClip.hasAction
            val clipAction = currentClip.action
            val actionText = clipAction?.text
            val actionUrl = clipAction?.url
            val sessionId = this.sessionId
            // The pixels come from the clip itself, not from the class's trackingPixels field.
            val trackingPixels = currentClip.trackingPixels
            val searchInput = this.clipRef
            val actionTypeName = clipAction?.type?.name
            val standardAd = currentClip.adMetaData
            val adFormat = standardAd?.adFormat
            val googleAdResponseId = standardAd?.googleAdResponseId
            val pageType = currentClip.pageType
            val clipFeedType = this.feedTypeState.value
            val eventType = UserActivity.EventType.PAUSED_AD_PAGE
            val pageTypeValue = pageType.value
            val searchTerm = searchInput?.query
            val sortOrder = searchInput?.params?.sortOrder?.serializedValue
            val searchFilters = searchInput?.params?.let { SearchFilterSerializer.serialize(it) }
            val adFormatValue = adFormat?.value
            val feedTypeName = clipAdAnalyticsReporter.clipFeedTypes.nameOf(clipFeedType)

            // Ad records always carry isLive false and the placement "Between Clips", whatever the
            // clip reports.
            clipAdAnalyticsReporter.trackActivity(UserActivity(
                type = eventType,
                clipActionType = actionTypeName,
                clipHasAction = hasAction,
                clipActionUrl = actionUrl,
                clipActionText = actionText,
                clipFeedType = feedTypeName,
                pageType = pageTypeValue,
                contentLength = adDurationMillis,
                searchTerm = searchTerm,
                searchSort = sortOrder,
                searchFilter = searchFilters,
                isLive = false,
                adId = adId,
                advertiserName = advertiserName,
                adFormat = adFormatValue,
                adResponseIdentifier = googleAdResponseId,
                adPlacement = "Between Clips"
            ))

            // Fired after the activity record and tagged with the same event type, so pixels are
            // keyed to PAUSED_AD_PAGE.
            clipAdAnalyticsReporter.trackTrackingPixels(eventType, trackingPixels)
        }
    }


    /**
     * Resume mirrors trackPaused field by field, using RESUMED_CLIP and RESUMED_AD_PAGE as the
     * event types.
     */
    fun trackResumed() {
        val currentClip = currentClip.value
        if (!currentClip.isAd) {
            val clipIndex = getClipIndex(currentClip)
            val sessionId = this.sessionId
            val searchInput = this.clipRef
            val clipFeedType = this.feedTypeState.value
            val clipCount = getVisibleClipCount()
            val clipsToActivities: ActivityLogger = this.clipAnalyticsUseCases as ActivityLogger
            val eventType = UserActivity.EventType.RESUMED_CLIP
            val clipId = currentClip.id
            val clipTitle = currentClip.title
            val categories = currentClip.tags.mapNotNull { it.name }
            val tags = currentClip.tags
            val searchTerm = searchInput?.query
            val sortOrder = searchInput?.params?.sortOrder?.serializedValue
            val searchFilters = searchInput?.params?.let { SearchFilterSerializer.serialize(it) }
            val hasAction = currentClip.hasAction
            val clipAction = currentClip.action
            val actionType = clipAction?.type?.name
            val actionText = clipAction?.text
            // Clip URL formatting matches the pause path, so paused and resumed records for one
            // clip carry the same URL.
            val actionUrl = clipAction?.url?.let { ActivityLogger.formatActionUrl(it, currentClip) }
            val clipDuration = currentClip.duration?.toLong()
            val feedTypeName = clipsToActivities.clipFeedTypes.nameOf(clipFeedType)
            val isLive = currentClip.isLive
            clipsToActivities.trackActivity(UserActivity(
                type = eventType,
                clipId = clipId,
                clipTitle = clipTitle,
                clipIndex = clipIndex,
                clipActionType = actionType,
                clipHasAction = hasAction,
                clipActionUrl = actionUrl,
                clipActionText = actionText,
                clipFeedType = feedTypeName,
                collectionClipCount = clipCount,
                contentLength = clipDuration,
                searchTerm = searchTerm,
                searchSort = sortOrder,
                searchFilter = searchFilters,
                isLive = isLive,
                categories = categories,
                categoryDetails = tags
            ))
        } else {
            val clipAdAnalyticsReporter = this.adAnalytics as ClipAdAnalyticsReporter
            val advertiserName = currentClip.title
            val adId = currentClip.adId
            val adDurationMillis = this.storytellerPlayer.durationSeconds
            val hasAction = currentClip.hasAction
            val clipAction = currentClip.action
            val actionText = clipAction?.text
            val actionUrl = clipAction?.url
            val sessionId = this.sessionId
            // Read from the current ad clip at call time and passed to trackTrackingPixels after
            // the record is sent.
            val trackingPixels = currentClip.trackingPixels
            val searchInput = this.clipRef
            val actionTypeName = clipAction?.type?.name
            val standardAd = currentClip.adMetaData
            val adFormat = standardAd?.adFormat
            val googleAdResponseId = standardAd?.googleAdResponseId
            val pageType = currentClip.pageType
            val clipFeedType = this.feedTypeState.value
            val eventType = UserActivity.EventType.RESUMED_AD_PAGE
            val pageTypeValue = pageType.value
            val searchTerm = searchInput?.query
            val sortOrder = searchInput?.params?.sortOrder?.serializedValue
            val searchFilters = searchInput?.params?.let { SearchFilterSerializer.serialize(it) }
            val adFormatValue = adFormat?.value
            val feedTypeName = clipAdAnalyticsReporter.clipFeedTypes.nameOf(clipFeedType)

            clipAdAnalyticsReporter.trackActivity(UserActivity(
                type = eventType,
                clipActionType = actionTypeName,
                clipHasAction = hasAction,
                clipActionUrl = actionUrl,
                clipActionText = actionText,
                clipFeedType = feedTypeName,
                pageType = pageTypeValue,
                contentLength = adDurationMillis,
                searchTerm = searchTerm,
                searchSort = sortOrder,
                searchFilter = searchFilters,
                isLive = false,
                adId = adId,
                advertiserName = advertiserName,
                adFormat = adFormatValue,
                adResponseIdentifier = googleAdResponseId,
                adPlacement = "Between Clips"
            ))

            // Pixels are sent with RESUMED_AD_PAGE, matching the event type of the record above.
            clipAdAnalyticsReporter.trackTrackingPixels(eventType, trackingPixels)
        }
    }


    /**
     * For non-ad clips, the method delegates to trackActionTapped with the feed session id and a
     * trailing true. For ads, it builds an AD_ACTION_BUTTON_TAPPED record directly, with no
     * tracking pixels and no finished event.
     */
    fun trackAdActionTapped() {
        val currentClip = currentClip.value
        if (!currentClip.isAd) {
            val clipIndex = getClipIndex(currentClip)
            val sessionId = this.sessionId
            val searchInput = this.clipRef
            val clipFeedType = this.feedTypeState.value
            val clipCount = getVisibleClipCount()
            val feedSessionId = this.feedSessionId
            val clipsToActivities: ActivityLogger = this.clipAnalyticsUseCases as ActivityLogger
            clipsToActivities.trackActionTapped(clipIndex, clipCount, currentClip, clipFeedType, searchInput, sessionId, feedSessionId, true)
        } else {
            val clipsToActivities = this.adAnalytics as ClipAdAnalyticsReporter
            val advertiserName = currentClip.title
            // A missing ad id becomes the empty string here, while the other ad events pass a null
            // id through.
            val adId = currentClip.adId ?: ""
            val hasAction = currentClip.hasAction
            val clipAction = currentClip.action
            val actionText = clipAction?.text
            val actionUrl = clipAction?.url
            val sessionId = this.sessionId
            val searchInput = this.clipRef
            val actionType = clipAction?.type?.name
            val standardAd = currentClip.adMetaData
            val adFormat = standardAd?.adFormat
            val googleAdResponseId = standardAd?.googleAdResponseId
            val pageType = currentClip.pageType
            val clipFeedType = this.feedTypeState.value

            val eventType = UserActivity.EventType.AD_ACTION_BUTTON_TAPPED
            val pageTypeValue = pageType.value
            val searchTerm = searchInput?.query
            val sortOrder = searchInput?.params?.sortOrder?.serializedValue
            val searchFilters = searchInput?.params?.let { SearchFilterSerializer.serialize(it) }
            val adFormatValue = adFormat?.value
            val feedTypeName = clipsToActivities.clipFeedTypes.nameOf(clipFeedType)
            // The advertiser name fills both itemTitle and advertiserName, and the action text
            // fills both clipActionText and actionText.
            clipsToActivities.trackActivity(UserActivity(
                type = eventType,
                clipActionType = actionType,
                clipHasAction = hasAction,
                clipActionUrl = actionUrl,
                clipActionText = actionText,
                clipFeedType = feedTypeName,
                pageType = pageTypeValue,
                itemTitle = advertiserName,
                actionText = actionText,
                searchTerm = searchTerm,
                searchSort = sortOrder,
                searchFilter = searchFilters,
                isLive = false,
                adId = adId,
                advertiserName = advertiserName,
                adFormat = adFormatValue,
                adResponseIdentifier = googleAdResponseId,
                adPlacement = "Between Clips"
            ))

        }
    }


    /**
     * Builds a FOLLOW_BUTTON_TAPPED record. The id, title and isLive come from the clip argument,
     * the index comes from currentClip, and the category fields come from clipCategory.
     */
    fun trackFollowButtonTapped(clipCategory: Category, from: CategoryMetadata, clip: Clip) {
        // The index is looked up for the current clip, not the clip argument. If the argument
        // differs from the current clip, the record mixes data from two clips.
        val clipIndex = getClipIndex(currentClip.value)
        val sessionId = this.sessionId
        // location is the only field taken from the CategoryMetadata argument.
        val location = from.location
        val clipFeedType = feedTypeState.value
        val visibleClipCount = getVisibleClipCount()
        val logger = clipAnalyticsUseCases as ActivityLogger
        val feedTypeName = logger.clipFeedTypes.nameOf(clipFeedType)

        val finalData = UserActivity(
            type = UserActivity.EventType.FOLLOW_BUTTON_TAPPED,
            clipId = clip.id,
            clipTitle = clip.title,
            clipIndex = clipIndex,
            clipFeedType = feedTypeName,
            collectionClipCount = visibleClipCount,
            isLive = clip.isLive,
            categoryId = clipCategory.externalId,
            categoryName = clipCategory.name,
            categoryType = clipCategory.type,
            location = location
        )

        logger.trackActivity(finalData)
    }


    /**
     * Non-followable categories produce no record at all. Unlike trackFollowButtonTapped, this
     * method takes the index from the clip argument and sends no location.
     */
    fun trackFollowableCategoryTapped(clipCategory: Category, clip: Clip) {
        if (!clipCategory.isFollowable) return

        val clipIndex = getClipIndex(clip)
        val sessionId = this.sessionId
        val clipFeedType = feedTypeState.value
        val visibleClipCount = getVisibleClipCount()
        val logger = clipAnalyticsUseCases as ActivityLogger
        val feedTypeName = logger.clipFeedTypes.nameOf(clipFeedType)

        val finalData = UserActivity(
            type = UserActivity.EventType.FOLLOWABLE_CATEGORY_TAPPED,
            clipId = clip.id,
            clipTitle = clip.title,
            clipIndex = clipIndex,
            clipFeedType = feedTypeName,
            collectionClipCount = visibleClipCount,
            isLive = clip.isLive,
            categoryId = clipCategory.externalId,
            categoryName = clipCategory.name,
            categoryType = clipCategory.type
        )

        logger.trackActivity(finalData)
    }

    /**
     * getOrPut builds a new ClipLoopTracker the first time an id is seen and returns the stored
     * one on later calls. Example: two lookups for "a" return the same object, so its loop count
     * keeps growing across events.
     */
    fun getClipStats(clipId: String): ClipLoopTracker {
        return clipStats.getOrPut(clipId) { ClipLoopTracker(this, 0, 0L) }
    }
}
