/*
 * Success callback for a clips ad request: it maps the delivered StorytellerAd with the
 * repository's toAdResult, which takes the item id from the captured request info, then resumes
 * the cancellable continuation with that result.
 */
package com.torsano.adrequest

import com.torsano.adresult.AdResult
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ClipsAdResumeCallback(
    private val continuation: CancellableContinuation<AdResult?>,
    private val repository: StorytellerAdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo
) : (StorytellerAd) -> Unit {
    override fun invoke(adResponse: StorytellerAd) {
        val adResult = repository.toAdResult(ad = adResponse, requestInfo = requestInfo)
        continuation.resume(adResult)
    }
}
