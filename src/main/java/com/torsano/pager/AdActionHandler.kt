package com.torsano.pager

import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.standardad.StandardAdMetaData

/**
 * A native ad clip's ad actions (NativeAdClipFragment): the tap on its action button, its pause and its resume
 * are tracked for this ad's response id; other ads' actions are ignored.
 */
internal class AdActionHandler(
    private val adData: StandardAdMetaData?,
    private val fragment: NativeAdClipFragment,
) : suspend (StorytellerGamAdAction) -> Unit {

    override suspend fun invoke(action: StorytellerGamAdAction) {
        if (adData?.googleAdResponseId != action.googleAdResponseId) return
        val tracker = fragment.clipViewTracker
        when (action) {
            is StorytellerGamAdAction.NativeAdActionButtonTapped -> tracker.trackAdActionTapped()
            is StorytellerGamAdAction.NativeAdPaused -> tracker.trackPaused()
            is StorytellerGamAdAction.NativeAdResumed -> tracker.trackResumed()
            else -> {}
        }
    }
}
