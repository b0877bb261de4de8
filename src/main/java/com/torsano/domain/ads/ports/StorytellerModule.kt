package com.torsano.domain.ads.ports

import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd

/**
 * A host app's module for what Storyteller can't do alone, such as ads (Storyteller.modules). The
 * SDK asks each module in turn; a module answers once, with an ad or with a failure message.
 */
interface StorytellerModule {
    fun getAd(
        adContext: AdContext,
        adRequestInfo: StorytellerAdRequestInfo,
        onResponse: (StorytellerAd) -> Unit,
        onFailure: (String) -> Unit,
    )
}
