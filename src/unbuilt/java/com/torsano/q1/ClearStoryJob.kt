package com.torsano.q1

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.pager.StoryPagerViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the activities the story pager's tracker saved now rather than at the interactions daemon's next round, as
 * ClipPagerViewModel.onCleared flushes its tracker on the same io scope.
 */
internal class ClearStoryJob(private val viewModel: StoryPagerViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        (ComponentHolder.get() as StorytellerComponent).interactionsDaemonController.get().flush()
    }
}
