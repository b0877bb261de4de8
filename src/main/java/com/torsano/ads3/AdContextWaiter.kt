package com.torsano.ads3

import com.torsano.domain.ads.ports.AdContext
import com.torsano.logging.LoggingService
import kotlinx.coroutines.delay

class AdContextWaiter(
    private val loggingService: LoggingService
) : AdContextSource {
    private var adContext: AdContext? = null
    private var tag: Any? = null

    /**
     * Any other call replaces both context and tag, including null with a null tag.
     */
    override fun setAdContext(adContext: AdContext?, tag: Any?) {
        // A null context with a tag only clears the current context when the tag matches
        if (adContext == null && tag != null) {
            if (tag != this.tag) return
            // The tag is kept, so a later set can still match it.
            this.adContext = null
            return
        }
        loggingService.info("Setting ad context: ${adContext?.context}, tag: $tag", tag = "StorytellerGamLogger")
        this.adContext = adContext
        this.tag = tag
    }

    /**
     * Checks three times, waiting one second after each of the first two misses, so a null result arrives after about two
     * seconds.
     */
    override suspend fun awaitAdContext(): AdContext? {
        repeat(2) {
            val context = adContext
            if (context != null) return context
            loggingService.warn("AdContext is null. Retrying...", "StorytellerGamLogger")
            delay(1000)
        }
        return adContext
    }
}
