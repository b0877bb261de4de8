package com.torsano.pager

import com.torsano.ui.pager.StoryPagerActivity
import com.torsano.ui.pager.StoryPagerActivity.Companion.onCloseRequested

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class StoryEventCollector(private val activity: StoryPagerActivity) {
    /**
     * Collection stops when the scope is cancelled, and events reach onCloseRequested in emission
     * order.
     */
    fun collectIn(scope: CoroutineScope) {
        activity.viewModel.eventBus.events
            .onEach { activity.onCloseRequested(it) }
            .launchIn(scope)
    }
}
