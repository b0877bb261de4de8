package com.torsano.pager

import com.torsano.ads.StoryNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ScopeFlowLambda(private val viewModel: ClipPagerHost) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException unless the navigator delegate holds a StoryNavigator.
        val events = (viewModel.navigatorDelegate.value as StoryNavigator).pageEvents
        // Returns at once; collection stops when the given scope is cancelled.
        PageEventFlow(events, viewModel).onEach(ScrollToPageAction(viewModel)).launchIn(scope)
    }
}
