package com.torsano.viewmodel

import com.torsano.playerui.StorytellerPlayerBase

/** A banner ad page has no story video: once the page plays, the shared player (the ad view controller's) pauses. */
internal class EngagementEventLambda(private val fragment: StoryBannerAdFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isPlaying: Boolean) {
        if (isPlaying) {
            ((fragment.adViewController as AdViewControllerImpl).providers.playerProvider.get() as StorytellerPlayerBase).setTitle(null)
        }
    }
}
