/*
 * The error callback that GamPageAdFetcher hands to each module's getAd. It logs the module, the
 * page id and the error text, then resumes the waiting request with null so the fetcher moves on
 * to its next module.
 */
package com.torsano.ads

import com.torsano.adresult.AdResult
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.pages.Page
import com.torsano.logging.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class GamPageAdErrorCallback(
    private val owner: AdRequestHandler,
    private val module: StorytellerModule,
    private val page: Page,
    private val continuation: Continuation<AdResult?>
) : Function1<String, Unit> {
    override fun invoke(error: String) {
        LogUtils.logError(
            owner.logger,
            "[$module] Error fetching page gam ad for page ${page.id}. error: \"$error\"",
            "StorytellerGamLogger",
            2
        )
        // This must be the only resume for this continuation: if StoryAdCallback has already
        // resumed the same suspendCoroutine continuation, a second resume throws
        // IllegalStateException.
        continuation.resume(null)
    }
}
