package com.torsano.viewmodel

import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.entities.ads.StorytellerStandardAd

/** The banner ad's own video plays while its page is active and pauses otherwise. */
internal class BannerAdStateLambda(private val bannerAd: StorytellerStandardAd.BannerStandardAd) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isActive: Boolean) {
        bannerAd.onPlayerAction(if (isActive) StorytellerPlayerAction.Play else StorytellerPlayerAction.Pause(true))
    }
}
