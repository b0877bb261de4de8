package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment
import kotlinx.coroutines.delay

internal class ClipPagerWaiter(
    private val fragment: StorytellerClipsFragment
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Keeps polling until the pager fragment exists and is ready
        while (fragment.clipPagerFragment?.isReady != true) {
            // Polls every 50 ms with no timeout; only cancelling the calling coroutine stops the
            // loop.
            delay(50)
        }
        fragment.clipPagerFragment?.isWaiting = false
    }
}
