/*
 * Turns a delivered StorytellerAd into the caller's result: the ad is mapped through the
 * repository using the stored clips request info, and the waiting coroutine resumes with that
 * non-null AdResult.
 */
package com.torsano.adrequest

import com.torsano.adresult.AdResult
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AdEntityResumeCallback(
    private val repository: StorytellerAdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val continuation: Continuation<AdResult?>
) : (StorytellerAd) -> Unit {
    override fun invoke(ad: StorytellerAd) {
        val adResult = repository.toAdResult(ad = ad, requestInfo = requestInfo)
        continuation.resume(adResult)
    }
}
