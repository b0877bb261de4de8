/*
 * Builds AdResult values for clips ads from two sources: a StorytellerAd handed to a module
 * callback, and a remote clips ad request. Both paths give each result a fresh random UUID as its
 * id, take the item id from the request info and leave momentId null. The logger, ad context
 * source and module store are internal so the callback and fetcher classes in this package can
 * reach them. fetchAd logs and returns null on any failure, so callers get either a complete
 * result or nothing.
 */
package com.torsano.adrequest

import com.torsano.actions.ClipActionType
import com.torsano.adresult.AdResult
import com.torsano.ads3.AdContextSource
import com.torsano.ads3.AdsRepository
import com.torsano.ads3.ModulesStore
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.logging.LoggingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.UUID

internal class StorytellerAdsRepository(
    private val storytellerAdRemoteDataSource: AdsService,
    internal val storytellerDelegateProvider: AdsProvider,
    internal val loggingService: LoggingService,
    internal val adsContextProvider: AdContextSource,
    internal val modulesProvider: ModulesStore,
    internal val adsRequestScope: CoroutineScope
) : AdsRepository {

    var job: Job? = null

    /**
     * Map an instance of {@link com.torsano.domain.entities.ads.StorytellerAd} to {@link com.torsano.adresult.AdResult}
     */
    fun toAdResult(ad: StorytellerAd, requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo): AdResult {
        // An ad without an action is typed WEB, while its target and action URLs fall back to
        // empty strings and its CTA text is null.
        val actionType = ad.storytellerAdAction?.type ?: ClipActionType.WEB
        // shouldShowCTA is true whenever the action has non-null text; nativeAd and bannerAd are
        // each filled only when standardAd is that subtype and are otherwise null.
        return AdResult(
            id = UUID.randomUUID().toString(),
            adId = ad.id,
            itemId = requestInfo.itemInfo.id,
            momentId = null,
            advertiserName = ad.advertiserName ?: "",
            type = ad.type,
            targetUrl = ad.storytellerAdAction?.urlOrStoreId ?: "",
            ctaText = ad.storytellerAdAction?.text,
            displayDuration = ad.duration,
            mediaUrl = ad.url,
            trackingPixels = ad.trackingPixels.map { it.toEntity() },
            action = ClipActionType.toDto(actionType),
            actionUrl = ad.storytellerAdAction?.urlOrStoreId ?: "",
            impressionPixelUrl = ad.playcardUrl ?: "",
            shouldShowCTA = ad.storytellerAdAction?.text != null,
            adBreakTimes = listOf(),
            nativeAd = ad.standardAd as? StorytellerStandardAd.NativeStandardAd,
            bannerAd = ad.standardAd as? StorytellerStandardAd.BannerStandardAd,
            adFormat = ad.adFormat,
            googleResponseId = ad.googleResponseId
        )
    }

    /**
     * Make request to get storyteller ads.
     * Checks whether response is valid.
     * Maps a {@link com.torsano.remote.dtos.StorytellerAdDto} to {@link com.torsano.adresult.AdResult}
     */
    suspend fun fetchAd(requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo): AdResult? {

        // A null response and a thrown exception both end the call with null after logging; the
        // null case passes a fixed exception instance because there is no caught cause to log.
        val result = try {
            storytellerAdRemoteDataSource.requestClipsAd(requestInfo)
                ?: run {
                    loggingService.error("Error fetching storyteller ads (null)", StorytellerAdsException.INSTANCE, "Storyteller")
                    return null
                }
        } catch (e: Exception) {
            loggingService.error("Error fetching storyteller ads", e, "Storyteller")
            return null
        }

        // The response's action type is matched to an enum name ignoring case, so "web" or "Web"
        // selects WEB, while a missing or unknown type gives NONE.
        val actionType = ClipActionType.values().firstOrNull {
            it.name.equals(result.action?.type, ignoreCase = true)
        } ?: ClipActionType.NONE

        // Unlike toAdResult, actionUrl here comes from the store id rather than the URL, ctaText
        // defaults to an empty string, impressionPixelUrl reuses the media URL, and shouldShowCTA
        // needs the text to be non-empty.
        return AdResult(
            id = UUID.randomUUID().toString(),
            adId = result.id,
            itemId = requestInfo.itemInfo.id,
            momentId = null,
            advertiserName = result.advertiserName,
            type = result.type,
            targetUrl = result.action?.url ?: "",
            ctaText = result.action?.text ?: "",
            displayDuration = result.duration,
            mediaUrl = result.url,
            trackingPixels = result.trackingPixels(),
            action = ClipActionType.toDto(actionType),
            actionUrl = result.action?.storeId ?: "",
            impressionPixelUrl = result.url,
            shouldShowCTA = !result.action?.text.isNullOrEmpty()
        )
    }
}
