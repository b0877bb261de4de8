/*
 * Applies an ad result to the stories through ScopedRequestRunner, switching to the coordinator's
 * main dispatcher and suspending until the update returns.
 */
package com.torsano.ads

import com.torsano.adresult.AdResult
import kotlinx.coroutines.withContext

/** handles request within withContext block */
internal class AdRequestWithContext(
    private val owner: AdsCoordinator) : suspend (AdResult) -> Unit {

    override suspend fun invoke(request: AdResult) {
        withContext(owner.mainDispatcher) {
            ScopedRequestRunner(
                owner = owner, request = request
            )()
        }
    }
}
