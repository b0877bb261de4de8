/*
 * Within the receiver scope, sends the view model's events and the navigator's story change
 * requests to separate StoryPagerEventHandler instances until the scope is cancelled.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun CoroutineScope.StoryPagerLaunchLambda(pager: StoryPagerActivity) {
    pager.viewModel.eventsFlow.onEach(StoryPagerEventHandler(pager)).launchIn(this)
    pager.viewModel.storyNavigator.value.storyChangeRequests.onEach(StoryPagerEventHandler(pager)).launchIn(this)
}
