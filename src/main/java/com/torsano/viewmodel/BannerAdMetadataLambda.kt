package com.torsano.viewmodel

import com.torsano.domain.entities.ads.StorytellerStandardAd

/** The banner ad of the banner ad page, when its page holds one. */
internal class BannerAdMetadataLambda(private val fragment: StoryBannerAdFragment) : () -> StorytellerStandardAd.BannerStandardAd? {
    override fun invoke(): StorytellerStandardAd.BannerStandardAd? = fragment.adViewModel.page.standardAdMetaData?.bannerAd
}
