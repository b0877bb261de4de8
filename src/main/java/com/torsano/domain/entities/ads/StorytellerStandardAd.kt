/*
 * Models a standard ad as a banner or native variant, each holding an ad id, the Android view to
 * show, an optional shared flow of ad actions, a player-action callback and a video flag.
 */
package com.torsano.domain.entities.ads

import android.view.View
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import kotlinx.coroutines.flow.SharedFlow

sealed class StorytellerStandardAd {

    data class BannerStandardAd(
        val adId: String,
        val bannerAdView: View,
        val onAdAction: SharedFlow<StorytellerGamAdAction>?,
        val onPlayerAction: (StorytellerPlayerAction) -> Unit,
        val isVideo: Boolean,
    ) : StorytellerStandardAd()

    /**
     * Page, story and clip ids default to null, so callers may omit them.
     */
    data class NativeStandardAd(
        val adId: String,
        val nativeAdView: View,
        val onAdAction: SharedFlow<StorytellerGamAdAction>?,
        val onPlayerAction: (StorytellerPlayerAction) -> Unit,
        val isVideo: Boolean,
        val pageId: String? = null,
        val storyId: String? = null,
        val clipId: String? = null,
    ) : StorytellerStandardAd()

    /**
     * Computed by a type check on each read, so no flag is stored.
     */
    val isNativeAd get() = this is NativeStandardAd
}
