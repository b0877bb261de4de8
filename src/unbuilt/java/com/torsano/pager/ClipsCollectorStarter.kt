/*
 * Given a coroutine scope, starts collecting the clip view model's UI state and hands each
 * emission to a ClipStateObserver built on the same fragment.
 */
package com.torsano.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// Function that starts collecting clip states
class ClipsCollectorStarter(private val viewModel: ClipDetailFragment) :
        suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // launchIn returns at once; collection runs in the given scope until that scope is
        // cancelled.
        viewModel.clipViewModel.uiState
                .onEach(ClipStateObserver(viewModel))
                .launchIn(scope)
    }
}
