package com.torsano.viewmodel

import com.torsano.ads.AdTrackingHelpers
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.standardad.StandardAdMetaData

/** Each action on the banner ad's view becomes one tracked event of click type "banner". */
internal class AdActionLambda(
    private val adMetaData: StandardAdMetaData,
    private val fragment: StoryBannerAdFragment,
) : suspend (StorytellerGamAdAction) -> Unit {
    override suspend fun invoke(adAction: StorytellerGamAdAction) {
        fragment.adViewModel.trackEvents(listOf(AdTrackingHelpers.make(adAction, adMetaData, "banner")))
    }
}
