/*
 * Fetches one page ad. It awaits an ad context, points that context at the page, then asks each
 * module in order until one yields a result. Each request suspends until StoryAdCallback or
 * GamPageAdErrorCallback resumes it. The outer continuation is resumed once on each return path:
 * with null if there is no context or no module has an ad, otherwise with the first ad found.
 */
package com.torsano.ads

import com.torsano.ads3.AdContextWaiter
import com.torsano.adresult.AdResult
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.logging.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class GamPageAdFetcher(
    private val owner: AdRequestHandler,
    private val page: Page,
    private val modules: List<StorytellerModule>,
    private val continuation: Continuation<AdResult?>,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val story: Story
) {
    private var adContext: AdContext? = null
    private var moduleIterator: Iterator<StorytellerModule>? = null
    private var currentModule: StorytellerModule? = null

    suspend fun fetch() {
        // fetch requires adContextSource to be an AdContextWaiter; any other type makes this cast
        // throw ClassCastException.
        val context = (owner.adContextSource as AdContextWaiter).awaitAdContext()
        adContext = context

        if (context == null) {
            LogUtils.logError(
                owner.logger,
                "Error fetching gam ad for page ${page.id}: AdContext is null",
                "StorytellerGamLogger",
                2
            )
            continuation.resume(null)
            return
        }

        // The page is designated before any module is asked, so every getAd call uses the same
        // page context.
        context.setDesignatedEntity(pageId = page.id)
        moduleIterator = modules.iterator()

        var selectedAd: AdResult? = null
        // loop until we get a non-null ad or no more modules
        while (moduleIterator!!.hasNext()) {
            val module = moduleIterator!!.next()
            currentModule = module

            // Both callbacks share cont, and whichever runs first supplies result; null from the
            // error callback moves on to the next module.
            val result = suspendCoroutine<AdResult?> { cont ->
                owner.logger.log("Requesting gam ad for page ${page.id} using module $module", "StorytellerGamLogger")
                module.getAd(
                    context,
                    requestInfo,
                    StoryAdCallback(owner, story, page, cont),
                    GamPageAdErrorCallback(owner, module, page, cont)
                )
            }
            if (result != null) {
                selectedAd = result
                break
            }
        }

        if (selectedAd == null) {
            val count = modules.size
            // For example, 1 gives "1 module has no gam ads.", 3 gives "3 modules have no gam
            // ads." and 0 (no modules, so the loop never ran) gives "0 module has no gam ads.".
            val message = "$count module${if (count > 1) "s have" else " has"} no gam ads."
            LogUtils.logError(owner.logger, message, "StorytellerGamLogger", 2)
            // Only this no-ad path removes the page from requestedPageIds; the null-context and
            // success paths leave it there.
            owner.requestedPageIds.remove(page.id)
            continuation.resume(null)
            return
        }

        owner.logger.log("Gam ad for page ${page.id} fetched", "StorytellerGamLogger")
        continuation.resume(selectedAd)
    }
}
