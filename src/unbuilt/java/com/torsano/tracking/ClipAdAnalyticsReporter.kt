package com.torsano.tracking

import android.view.View
import com.torsano.activity.InteractionRepoDelegate
import com.torsano.admetadata.AdMetaData
import com.torsano.ads.ScopeId
import com.torsano.clip.ActionSerializer
import com.torsano.clip.SearchInput
import com.torsano.daemon.InteractionsDaemonController
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.TrackingActivity
import com.torsano.domain.entities.UserActivity
import com.torsano.interaction.InteractionService
import com.torsano.interaction.DefaultInteractionService
import com.torsano.prefs.PreferenceService
import com.torsano.prefs.PreferencesHolder
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.PageType
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

/**
 * Every event from this reporter carries the fixed placement "clips" and location "Between Clips".
 */
class ClipAdAnalyticsReporter(
    private val scope: ScopeId,
    private val getClipFeedTypeAnalyticsName: ClipFeedTypes,
    preferenceService: PreferenceService,
    delegate: InteractionRepoDelegate,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemonController
) : UserActivityTracker(preferenceService, delegate, interactionService, interactionsDaemonController), AdAnalytics {

    /**
     * This is the only ad event that sets adOpenedFrom and sends tracking pixels; the skipped and
     * finished events do neither.
     */
    fun trackAdOpened(
        adId: String?,
        adName: String?,
        adContext: View?,
        duration: Long?,
        isVideo: Boolean,
        adHeadline: String?,
        adDescription: String?,
        adCallToAction: String?,
        advertiser: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adMetaData: AdMetaData?,
        adSlot: String?,
        pageType: PageType,
        clipFeedType: EmbeddedClipsPageType
    ) {
        // A single local keeps the activity and the pixel lookup on the same event type.
        val type = UserActivity.EventType.OPENED_AD
        trackActivity(
            UserActivity(
                type = type,
                adId = adId,
                adName = adName,
                adPlacement = "clips",

                adHeadline = adHeadline,
                adType = isVideo,
                adDescription = adDescription,
                adCallToAction = adCallToAction,

                adSlot = adSlot,
                adLocation = "Between Clips",
                adContext = adContext,
                adDuration = duration,
                adSearchTerm = searchInput?.query,
                adSearchSortOrder = searchInput?.searchParams?.sortOrder?.serializedValue,
                adSearchParams = searchInput?.searchParams?.let {
                    // A null searchInput leaves the search term, sort order and serialized params
                    // all null. When present, the sort order is sent both on its own and inside
                    // the serialized params.
                    ActionSerializer.serialize(
                        it
                    )
                },
                adCalledFrom = getClipFeedTypeAnalyticsName.nameOf(clipFeedType),
                adAdvertiser = advertiser,
                adMetaDataId = adMetaData?.id,
                adOpenedFrom = OpenedReason.STORY_CLIP_NAVIGATION.serializedValue,
                adPageType = pageType.value,
                clipSelected = false,
            )
        )
        // Runs after the activity has been handed to trackActivity.
        trackTrackingPixels(type, trackingPixels)
    }

    /**
     * Takes no tracking pixels, so a skip produces only the activity.
     */
    fun trackAdSkipped(
        adId: String?,
        adName: String?,
        adContext: View?,
        duration: Long?,
        isVideo: Boolean,
        adHeadline: String?,
        adDescription: String?,
        adCallToAction: String?,
        advertiser: String?,
        searchInput: SearchInput?,
        adMetaData: AdMetaData?,
        adSlot: String?,
        pageType: PageType,
        clipFeedType: EmbeddedClipsPageType
    ) {
        trackActivity(
            UserActivity(
                type = UserActivity.EventType.SKIPPED_AD,
                adId = adId,
                adName = adName,
                adPlacement = "clips",

                adHeadline = adHeadline,
                adType = isVideo,
                adDescription = adDescription,
                adCallToAction = adCallToAction,

                adSlot = adSlot,
                adLocation = "Between Clips",
                adContext = adContext,
                adDuration = duration,
                adSearchTerm = searchInput?.query,
                adSearchSortOrder = searchInput?.searchParams?.sortOrder?.serializedValue,
                adSearchParams = searchInput?.searchParams?.let {
                    ActionSerializer.serialize(
                        it
                    )
                },
                adCalledFrom = getClipFeedTypeAnalyticsName.nameOf(clipFeedType),
                adAdvertiser = advertiser,
                adMetaDataId = adMetaData?.id,
                adPageType = pageType.value,
                clipSelected = false,
            )
        )
    }

    /**
     * Like trackAdSkipped, this sends no pixels and no adOpenedFrom.
     */
    fun trackAdFinished(
        adId: String?,
        adName: String?,
        adContext: View?,
        duration: Long?,
        isVideo: Boolean,
        adHeadline: String?,
        adDescription: String?,
        adCallToAction: String?,
        advertiser: String?,
        searchInput: SearchInput?,
        adMetaData: AdMetaData?,
        adSlot: String?,
        pageType: PageType,
        clipFeedType: EmbeddedClipsPageType
    ) {
        trackActivity(
            UserActivity(
                type = UserActivity.EventType.FINISHED_AD,
                adId = adId,
                adName = adName,
                adPlacement = "clips",

                adHeadline = adHeadline,
                adType = isVideo,
                adDescription = adDescription,
                adCallToAction = adCallToAction,

                adSlot = adSlot,
                adLocation = "Between Clips",
                adContext = adContext,
                adDuration = duration,
                adSearchTerm = searchInput?.query,
                adSearchSortOrder = searchInput?.searchParams?.sortOrder?.serializedValue,
                adSearchParams = searchInput?.searchParams?.let {
                    ActionSerializer.serialize(
                        it
                    )
                },
                adCalledFrom = getClipFeedTypeAnalyticsName.nameOf(clipFeedType),
                adAdvertiser = advertiser,
                adMetaDataId = adMetaData?.id,
                adPageType = pageType.value,
                clipSelected = false,
            )
        )
    }

    // Reports the first tracking pixel registered for the given event type, if any.
    fun trackTrackingPixels(
        type: UserActivity.EventType,
        trackingPixels: List<TrackingPixel>
    ) {
        // If no pixel matches the type, nothing is saved. Pixels are saved straight to the
        // interaction service rather than through trackActivity, so no activity event is emitted
        // for them.
        trackingPixels.find { tp ->
            tp.type == type
        }?.let {
            // This first instance exists only to supply timestamp and trackingPixelUrl, which are
            // built from the pixel value. Only the second instance is saved.
            TrackingActivity(type, it.value).apply {
                // Null when there is no current input. The cast throws if preferenceService is not
                // PreferencesHolder.
                val externalId = (preferenceService as PreferencesHolder).currentInput()?.externalId
                TrackingActivity(type, externalId, timestamp, trackingPixelUrl).apply {
                    (interactionService as DefaultInteractionService).saveActivity(this)
                }
            }
        }
    }
}
