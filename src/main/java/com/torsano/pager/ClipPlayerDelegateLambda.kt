package com.torsano.pager

import com.torsano.playerui.StorytellerPlayerBase

/** The clip player the graph hands the ad clip fragment. */
internal class ClipPlayerDelegateLambda(private val fragment: NativeAdClipFragment) : () -> StorytellerPlayerBase {

    override fun invoke(): StorytellerPlayerBase = fragment.navigator
}
