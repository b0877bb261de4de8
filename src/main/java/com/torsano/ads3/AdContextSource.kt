package com.torsano.ads3

import com.torsano.domain.ads.ports.AdContext

/** Holds the ad context of the screen on show; ad requests wait for it. */
interface AdContextSource {
    fun setAdContext(adContext: AdContext?, tag: Any?)

    suspend fun awaitAdContext(): AdContext?
}
