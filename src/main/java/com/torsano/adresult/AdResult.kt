package com.torsano.adresult

import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.PageType
import com.torsano.standardad.AdFormatStandard
import com.torsano.standardad.AdFormat

/**
 * An ad fetched for the item [itemId] (a clip or story), ready to be placed after it: the media
 * to play, its action button and the pixels to call; native and banner ads carry the app module's
 * view instead of media.
 */
data class AdResult(
    val id: String,
    val adId: String,
    val itemId: String,
    val momentId: String?,
    val advertiserName: String,
    val type: PageType,
    val targetUrl: String,
    val ctaText: String?,
    val displayDuration: Int,
    val mediaUrl: String,
    val trackingPixels: List<TrackingPixel>,
    val action: ActionTypeDto,
    val actionUrl: String,
    val impressionPixelUrl: String,
    val shouldShowCTA: Boolean,
    val adBreakTimes: List<Long> = emptyList(),
    val nativeAd: StorytellerStandardAd.NativeStandardAd? = null,
    val bannerAd: StorytellerStandardAd.BannerStandardAd? = null,
    val adFormat: AdFormat = AdFormatStandard,
    val googleResponseId: String? = null,
)
