package com.torsano.q1

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.ui.pager.StoryPagerViewModel
import kotlinx.coroutines.CoroutineScope

/** Sends the activities the trackers saved now, not at the interactions daemon's next round (as ClipPagerViewModel does). */
internal class FlushActivitiesJob(private val viewModel: StoryPagerViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        (ComponentHolder.get() as StorytellerComponent).interactionsDaemonController.get().flush()
    }
}
