/*
 * In the given scope, starts a job that passes the story navigator's page change requests through
 * PageEventFlow and hands each result to ScrollToPageAction.
 */
package com.torsano.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ScopeFlowLambda(private val viewModel: StoryFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val events = viewModel.storyPageViewModel.storyNavigator.pageChangeRequests
        PageEventFlow(events, viewModel).onEach(ScrollToPageAction(viewModel)).launchIn(scope)
    }
}
