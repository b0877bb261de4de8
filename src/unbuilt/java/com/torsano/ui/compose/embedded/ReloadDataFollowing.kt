/*
 * A suspending action that optionally waits 400 ms, animates the pager back to page 0, and only
 * then asks the clips state to reload its data, because animateScrollToPage suspends until the
 * scroll finishes.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ReloadDataFollowing(
    private val delayFirst: Boolean,
    private val pagerState: PagerState,
    private val clipsState: StorytellerEmbeddedClipsState
): suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (delayFirst) {
            delay(400)
        }
        pagerState.animateScrollToPage(0)
        clipsState.reloadData()
    }
}
