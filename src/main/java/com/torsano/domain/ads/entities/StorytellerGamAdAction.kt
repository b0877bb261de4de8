package com.torsano.domain.ads.entities

/** What the user did on a native or banner ad view of the app's ad module, for the response [googleAdResponseId]. */
sealed class StorytellerGamAdAction {
    abstract val googleAdResponseId: String?

    data class BannerAdActionButtonTapped(override val googleAdResponseId: String?) : StorytellerGamAdAction()
    data class NativeAdActionButtonTapped(override val googleAdResponseId: String?) : StorytellerGamAdAction()
    data class NativeAdPaused(override val googleAdResponseId: String?) : StorytellerGamAdAction()
    data class NativeAdResumed(override val googleAdResponseId: String?) : StorytellerGamAdAction()
    data class NativeAdVideoLooped(override val googleAdResponseId: String?) : StorytellerGamAdAction()
}
