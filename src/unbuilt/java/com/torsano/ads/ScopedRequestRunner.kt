/*
 * Passes an ad result to the owner's ads updater inside a coroutineScope block, suspending until
 * the update and its scope finish.
 */
package com.torsano.ads

import com.torsano.adresult.AdResult
import kotlinx.coroutines.coroutineScope

/** handles request within coroutineScope */
internal class ScopedRequestRunner(
    private val owner: AdsCoordinator,
    private val request: AdResult) : suspend () -> Unit {

    override suspend fun invoke() {
        val adsUpdater = owner.adsUpdater
        coroutineScope {
            adsUpdater.updateStoriesWithAds(request)
        }
    }
}
