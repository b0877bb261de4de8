/*
 * Models one ad page as a serializable record and works out which page type and media URL it
 * shows. The companion factories build standard video or image ads, or banner and native ads that
 * wrap a standard ad object, and each one sets adFormat through apply after construction. The type
 * getter picks VIDEO or IMAGE, and url then reads the matching media field, so url always follows
 * type.
 */
package com.torsano.domain.entities.ads

import com.torsano.remote.ads.StorytellerAdTrackingPixel
import com.torsano.remote.dtos.PageType
import com.torsano.standardad.AdFormatBanner
import com.torsano.standardad.AdFormatNative
import com.torsano.standardad.AdFormatStandard
import com.torsano.standardad.AdFormat
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Fields marked Transient are skipped by kotlinx.serialization and take their defaults on decode,
 * so a decoded ad has no tracking pixels and no standard ad. storytellerAdAction has no default
 * and must always be passed, even as null.
 */
@Serializable
data class StorytellerAd(
    val id: String,
    val advertiserName: String? = null,
    @Transient val trackingPixels: List<StorytellerAdTrackingPixel> = emptyList(),
    val image: String? = null,
    val video: String? = null,
    val duration: Int = DEFAULT_DURATION,
    val playcardUrl: String? = null,
    val storytellerAdAction: StorytellerAdAction?,
    @Transient
    val standardAd: StorytellerStandardAd? = null,
    val googleResponseId: String? = null
) {
    internal companion object {
        private const val DEFAULT_DURATION: Int = 5

        /**
         * Duration defaults to 0 here, not the 5 used by the constructor and the other factories.
         * Image stays null, so type is decided by video alone.
         */
        fun createVideoAd(
            id: String,
            advertiserName: String? = null,
            trackingPixels: List<StorytellerAdTrackingPixel> = listOf(),
            video: String,
            duration: Int = 0,
            playcardUrl: String? = null,
            storytellerAdAction: StorytellerAdAction? = null,
        ): StorytellerAd = StorytellerAd(
            id = id,
            advertiserName = advertiserName,
            trackingPixels = trackingPixels,
            video = video,
            duration = duration,
            playcardUrl = playcardUrl,
            storytellerAdAction = storytellerAdAction
        ).apply {
            adFormat = AdFormatStandard
        }

        fun createImageAd(
            id: String,
            advertiserName: String? = null,
            trackingPixels: List<StorytellerAdTrackingPixel> = emptyList(),
            image: String,
            duration: Int = DEFAULT_DURATION,
            playcardUrl: String? = null,
            storytellerAdAction: StorytellerAdAction? = null,
        ) = StorytellerAd(
            id = id,
            advertiserName = advertiserName,
            trackingPixels = trackingPixels,
            image = image,
            duration = duration,
            // The image doubles as the playcard when none is given
            playcardUrl = playcardUrl ?: image,
            storytellerAdAction = storytellerAdAction
        ).apply {
            adFormat = AdFormatStandard
        }

        /**
         * No duration is passed, so banners get the constructor default of 5. The action is a web
         * action on a fixed gam URL with a null second argument, and type comes from
         * bannerAd.isVideo.
         */
        fun createBannerAd(
            id: String,
            bannerAd: StorytellerStandardAd.BannerStandardAd,
            googleResponseId: String?
        ) = StorytellerAd(
            id = id,
            trackingPixels = emptyList(),
            playcardUrl = null,
            storytellerAdAction = StorytellerAdAction.createWebAction("gam://native", null),
            standardAd = bannerAd,
            googleResponseId = googleResponseId,
        ).apply {
            adFormat = AdFormatBanner
        }

        /**
         * Unlike the banner factory, this one trims surrounding whitespace from the advertiser
         * name and passes actionText on to the web action.
         */
        fun createNativeAd(
            id: String,
            advertiserName: String,
            actionText: String?,
            googleResponseId: String?,
            duration: Int = DEFAULT_DURATION,
            nativeAd: StorytellerStandardAd.NativeStandardAd
        ) = StorytellerAd(
            id = id,
            advertiserName = advertiserName.trim(),
            trackingPixels = emptyList(),
            duration = duration,
            playcardUrl = null,
            storytellerAdAction = StorytellerAdAction.createWebAction("gam://native", actionText),
            standardAd = nativeAd,
            googleResponseId = googleResponseId,
        ).apply {
            adFormat = AdFormatNative
        }
    }

    /**
     * Banner and native ads decide from their standard ad's isVideo; for other ads a null or
     * empty video gives IMAGE, even when image is also null.
     */
    internal val type: PageType
        get() = when (standardAd) {
            is StorytellerStandardAd.BannerStandardAd -> {
                if (standardAd.isVideo) {
                    PageType.VIDEO
                } else {
                    PageType.IMAGE
                }
            }
            is StorytellerStandardAd.NativeStandardAd -> {
                if (standardAd.isVideo) {
                    PageType.VIDEO
                } else {
                    PageType.IMAGE
                }
            }
            else -> {
                // An empty video string counts as absent, so video = "" with an image set gives
                // IMAGE.
                if (video.isNullOrEmpty()) {
                    PageType.IMAGE
                } else {
                    PageType.VIDEO
                }
            }
        }

    /**
     * Neither the banner nor the native factory sets video or image, so for those ads url returns
     * an empty string whatever type is. The else branch covers PageType values that type never
     * returns.
     */
    internal val url: String
        get() = when (type) {
            PageType.VIDEO -> {
                video ?: ""
            }
            PageType.IMAGE -> {
                image ?: ""
            }
            else -> ""
        }

    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy. A copied or
     * decoded instance starts at AdFormatStandard, and only the banner and native factories set
     * another format.
     */
    @Transient
    internal var adFormat: AdFormat = AdFormatStandard
}
