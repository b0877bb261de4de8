package com.torsano.standardad

import com.torsano.domain.entities.ads.StorytellerStandardAd

/**
 * All four fields are nullable, so readers must handle any missing.
 */
data class StandardAdMetaData(
    val nativeAd: StorytellerStandardAd.NativeStandardAd?,
    val bannerAd: StorytellerStandardAd.BannerStandardAd?,
    val adFormat: AdMetaDataItem?,
    val googleAdResponseId: String?
)
