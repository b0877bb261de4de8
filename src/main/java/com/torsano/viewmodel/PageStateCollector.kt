/*
 * Collects pageState from the given EngagementFragment's storyPagerViewModel2 and hands each
 * emitted value to a PageStateHandler.
 */
package com.torsano.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class PageStateCollector(private val viewModel: EngagementFragment) {
    suspend fun collectPageState(scope: CoroutineScope) {
        viewModel.storyPagerViewModel2.pageState.collect(PageStateHandler(viewModel))
    }
}
