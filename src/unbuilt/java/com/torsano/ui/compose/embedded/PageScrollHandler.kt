/*
 * A tab-selection callback where each call launches a coroutine in the given scope, so it returns
 * at once and the scroll runs asynchronously.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Clears [pendingState], then animates [pagerState] to the selected page.
 */
internal class PageScrollHandler(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val pendingState: MutableState<FollowableCategoriesState?>,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        scope.launch {
            // The pending categories state is dropped before scrolling starts, not after the
            // animation ends.
            pendingState.value = null
            pagerState.animateScrollToPage(index)
        }
    }
}
