/*
 * Starts collecting the detail view model's player actions in the given scope and passes each one
 * to LiveVisibilityUpdater. launchIn returns immediately.
 */
package com.torsano.pager

import com.torsano.activity.FlowUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PlayerActionObserver(private val fragment: ClipDetailFragment) {

    suspend fun invoke(coroutineScope: CoroutineScope) {
        FlowUtils.asActionFlow(fragment.clipViewModel.playerActions)
            .onEach(LiveVisibilityUpdater(fragment))
            .launchIn(coroutineScope)
    }
}
