package com.torsano.standardad

import com.torsano.domain.entities.ads.StorytellerStandardAd

/**
 * All fields are nullable, so readers must handle any missing.
 */
data class StandardAdMetaData(
    val nativeAd: StorytellerStandardAd.NativeStandardAd?,
    val bannerAd: StorytellerStandardAd.BannerStandardAd?,
    val adFormat: AdFormat?,
    val googleAdResponseId: String?,
    /** The ad as the advertiser's own system knows it, when the ad source gives it (ad analytics' adExternalId). */
    val externalInfo: ExternalInfo? = null,
    /** The advertiser's own metadata of the ad (ad analytics' adExternalMetadata). */
    val externalMetadata: Map<String, String>? = null,
) {
    /** The ad's id in the advertiser's own system. */
    data class ExternalInfo(val id: String?)
}
