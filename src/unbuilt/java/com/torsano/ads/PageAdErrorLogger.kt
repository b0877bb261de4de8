/*
 * Failure callback for a page ad fetch: it logs under the Storyteller tag, then resumes the
 * waiting caller with null, which means no ad.
 */
package com.torsano.ads

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PageAdErrorLogger(
    private val adRequestHandler: AdRequestHandler,
    private val continuation: Continuation<StorytellerAdResponse?>
) : () -> Unit {

    override fun invoke() {
        adRequestHandler.logger.log(
            "Error fetching page client ads",
            ErrorDetails,
            "Storyteller"
        )
        // Resume only once, since a second resume on the same continuation throws.
        continuation.resume(null)
    }
}
