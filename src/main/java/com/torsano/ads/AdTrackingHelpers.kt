package com.torsano.ads

import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.entities.UserActivity
import com.torsano.standardad.StandardAdMetaData

/** Turns what the user did on an ad page's ad view into the analytics event that tells it. */
object AdTrackingHelpers {

    /** The event of [adAction] for the ad of [adMetaData]; [clickEvtType] is the ad's format ("native", "banner"). */
    fun make(adAction: StorytellerGamAdAction, adMetaData: StandardAdMetaData?, clickEvtType: String): UserActivity =
        UserActivity(
            type = when (adAction) {
                is StorytellerGamAdAction.BannerAdActionButtonTapped,
                is StorytellerGamAdAction.NativeAdActionButtonTapped -> UserActivity.EventType.AD_ACTION_BUTTON_TAPPED
                is StorytellerGamAdAction.NativeAdPaused -> UserActivity.EventType.PAUSED_AD_PAGE
                is StorytellerGamAdAction.NativeAdResumed -> UserActivity.EventType.RESUMED_AD_PAGE
                is StorytellerGamAdAction.NativeAdVideoLooped -> UserActivity.EventType.COMPLETED_LOOP
            },
            adFormat = clickEvtType,
            adResponseIdentifier = adAction.googleAdResponseId ?: adMetaData?.googleAdResponseId,
            adExternalId = adMetaData?.externalInfo?.id,
            adExternalMetadata = adMetaData?.externalMetadata,
        )
}
