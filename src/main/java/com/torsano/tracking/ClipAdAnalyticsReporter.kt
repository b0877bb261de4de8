/*
 * Records the three lifecycle events of an ad shown between clips, which are opened, skipped and
 * finished, as UserActivity records. Each record goes through the inherited trackActivity, which
 * stamps it with the current externalId and passes it to the delegate's event stream and the
 * interaction service. All three events share one set of ad, action, search and page fields. The
 * optional SearchInput is flattened into a term, a sort value and a serialized filter. Only
 * opening then looks for a tracking pixel of the same event type and sends it through
 * interactionService.track.
 */
package com.torsano.tracking

import android.view.View
import com.torsano.activity.InteractionRepoDelegate
import com.torsano.ads.ScopeId
import com.torsano.clip.SearchFilterSerializer
import com.torsano.clip.SearchInput
import com.torsano.daemon.InteractionsDaemonController
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.TrackingActivity
import com.torsano.domain.entities.UserActivity
import com.torsano.interaction.InteractionService
import com.torsano.prefs.PreferenceService
import com.torsano.prefs.PreferencesHolder
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.PageType
import com.torsano.standardad.AdFormat
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

/**
 * Every event from this reporter carries the fixed placement "Between Clips".
 */
class ClipAdAnalyticsReporter(
    val scope: ScopeId,
    val clipFeedTypes: ClipFeedTypes,
    preferenceService: PreferenceService,
    delegate: InteractionRepoDelegate,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemonController
) : UserActivityTracker(preferenceService, delegate, interactionService, interactionsDaemonController), AdAnalytics {

    /**
     * This is the only ad event that sets openedReason and sends tracking pixels; the skipped and
     * finished events do neither.
     */
    fun trackAdOpened(
        advertiserName: String?,
        adId: String?,
        adView: View?,
        duration: Long?,
        hasAction: Boolean,
        actionType: String?,
        actionText: String?,
        actionUrl: String?,
        sessionId: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        googleAdResponseId: String?,
        pageType: PageType,
        clipFeedType: EmbeddedClipsPageType
    ) {
        // The type is held in a local so that the recorded activity and the pixel lookup below use
        // the same event type.
        val type = UserActivity.EventType.OPENED_AD
        // When searchInput is null, searchTerm, searchSort and searchFilter are all null. When
        // only its params are null, just the term is kept. clipFeedTypes.nameOf turns the feed
        // page type into the reported name.
        trackActivity(
            UserActivity(
                type = type,
                adId = adId,
                advertiserName = advertiserName,
                adView = adView,
                contentLength = duration,
                clipHasAction = hasAction,
                clipActionType = actionType,
                clipActionText = actionText,
                clipActionUrl = actionUrl,
                searchTerm = searchInput?.query,
                searchSort = searchInput?.params?.sortOrder?.serializedValue,
                searchFilter = searchInput?.params?.let { SearchFilterSerializer.serialize(it) },
                adFormat = adFormat?.value,
                adResponseIdentifier = googleAdResponseId,
                adPlacement = "Between Clips",
                pageType = pageType.value,
                clipFeedType = clipFeedTypes.nameOf(clipFeedType),
                openedReason = OpenedReason.STORY_CLIP_NAVIGATION.serializedValue,
            )
        )
        // Pixels are looked up only after the activity has been handed to trackActivity. Only a
        // pixel whose type is OPENED_AD can match here.
        trackTrackingPixels(type, trackingPixels)
    }

    /**
     * Reports a SKIPPED_AD activity with the same field mapping as trackAdOpened, so a null
     * searchInput again leaves all three search fields null.
     */
    fun trackAdSkipped(
        advertiserName: String?,
        adId: String?,
        adView: View?,
        duration: Long?,
        hasAction: Boolean,
        actionType: String?,
        actionText: String?,
        actionUrl: String?,
        sessionId: String?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        googleAdResponseId: String?,
        pageType: PageType,
        clipFeedType: EmbeddedClipsPageType
    ) {
        // The result goes through the inherited trackActivity, which replaces externalId with the
        // current input's value before emitting and saving.
        trackActivity(
            UserActivity(
                type = UserActivity.EventType.SKIPPED_AD,
                adId = adId,
                advertiserName = advertiserName,
                adView = adView,
                contentLength = duration,
                clipHasAction = hasAction,
                clipActionType = actionType,
                clipActionText = actionText,
                clipActionUrl = actionUrl,
                searchTerm = searchInput?.query,
                searchSort = searchInput?.params?.sortOrder?.serializedValue,
                searchFilter = searchInput?.params?.let { SearchFilterSerializer.serialize(it) },
                adFormat = adFormat?.value,
                adResponseIdentifier = googleAdResponseId,
                adPlacement = "Between Clips",
                pageType = pageType.value,
                clipFeedType = clipFeedTypes.nameOf(clipFeedType),
            )
        )
    }

    /**
     * Like trackAdSkipped, this sends no pixels and no openedReason.
     */
    fun trackAdFinished(
        advertiserName: String?,
        adId: String?,
        adView: View?,
        duration: Long?,
        hasAction: Boolean,
        actionType: String?,
        actionText: String?,
        actionUrl: String?,
        sessionId: String?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        googleAdResponseId: String?,
        pageType: PageType,
        clipFeedType: EmbeddedClipsPageType
    ) {
        // Same mapping as the skipped event. Only the event type differs.
        trackActivity(
            UserActivity(
                type = UserActivity.EventType.FINISHED_AD,
                adId = adId,
                advertiserName = advertiserName,
                adView = adView,
                contentLength = duration,
                clipHasAction = hasAction,
                clipActionType = actionType,
                clipActionText = actionText,
                clipActionUrl = actionUrl,
                searchTerm = searchInput?.query,
                searchSort = searchInput?.params?.sortOrder?.serializedValue,
                searchFilter = searchInput?.params?.let { SearchFilterSerializer.serialize(it) },
                adFormat = adFormat?.value,
                adResponseIdentifier = googleAdResponseId,
                adPlacement = "Between Clips",
                pageType = pageType.value,
                clipFeedType = clipFeedTypes.nameOf(clipFeedType),
            )
        )
    }

    // Reports the first tracking pixel registered for the given event type, if any.
    fun trackTrackingPixels(
        type: UserActivity.EventType,
        trackingPixels: List<TrackingPixel>
    ) {
        // find returns the first match in list order. For example, given pixels [FINISHED_AD→a,
        // OPENED_AD→b, OPENED_AD→c] and type OPENED_AD, only b is sent, and with no match nothing
        // is sent.
        trackingPixels.find { tp ->
            tp.type == type
        }?.let {
            // This first TrackingActivity is never tracked. Inside its apply block,
            // trackingPixelUrl and timestamp resolve to its own properties, which the second
            // activity copies.
            TrackingActivity(type, it.url).apply {
                // externalId is null when there is no current input. The cast throws
                // ClassCastException if preferenceService is not a PreferencesHolder.
                val externalId = (preferenceService as PreferencesHolder).currentInput()?.externalId
                // Only this second activity, which carries the externalId, is passed to
                // interactionService.track.
                TrackingActivity(type, trackingPixelUrl, externalId, timestamp).apply {
                    interactionService.track(this)
                }
            }
        }
    }
}
