/*
 * Handles a client-ads failure by logging an error under the Storyteller tag with a shared
 * exception instance, then resuming the cancellable continuation with null.
 */
package com.torsano.adrequest

import com.torsano.adresult.AdResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ClientAdsErrorCallback(
    private val repository: StorytellerAdsRepository,
    private val continuation: CancellableContinuation<AdResult?>
) : () -> Unit {
    override fun invoke() {
        repository.loggingService.error("Error fetching client ads", ClientAdsException.INSTANCE, "Storyteller")
        continuation.resume(null)
    }
}
