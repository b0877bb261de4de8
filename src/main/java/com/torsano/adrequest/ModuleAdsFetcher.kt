/*
 * Fetches an ad for one clip by querying a list of modules and reports the outcome only through
 * the continuation passed in, never by return value. fetch first awaits an ad context, then
 * suspends on each module in turn until that module calls its success callback (resuming with a
 * mapped AdResult) or its error callback (resuming with null). The outer continuation is resumed
 * with null when the context is missing or no module yields an ad.
 */
package com.torsano.adrequest

import com.torsano.adresult.AdResult
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.parcel.Clip
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ModuleAdsFetcher(
    private val repository: StorytellerAdsRepository,
    private val clip: Clip,
    private val modules: List<StorytellerModule>,
    private val continuation: Continuation<AdResult?>,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo
) {
    suspend fun fetch() {
        repository.loggingService.debug("Requesting gam ad for clip ${clip.id}", "Storyteller")
        val context = this.repository.adsContextProvider.awaitAdContext()
        // Without a context no module can be asked, so the caller is released at once.
        if (context == null) {
            repository.loggingService.error("Error fetching gam ads for clip ${clip.id}: AdContext is null")
            continuation.resume(null)
            return
        }
        // The clip id is set on the context before any module receives it.
        context.setDesignatedEntity(clip.id)
        // Ask each module in turn; the first one that returns an ad wins
        modules.forEach { module ->
            val adResult = suspendCoroutine<AdResult?> { moduleContinuation ->
                module.getAd(
                    context,
                    requestInfo,
                    AdEntityResumeCallback(repository, requestInfo, moduleContinuation),
                    AdErrorResumeCallback(moduleContinuation)
                )
            }
            // Null can only come from the error callback, since the success callback always maps
            // to a non-null result; the loop then moves to the next module.
            if (adResult != null) {
                continuation.resume(adResult)
                return
            }
            repository.loggingService.debug("Module [$module] doesn't have standard ads", "Storyteller")
        }
        repository.loggingService.error("All Modules don't have standard ads")
        // Reached only when every module, or an empty module list, produced no ad.
        continuation.resume(null)
    }
}
