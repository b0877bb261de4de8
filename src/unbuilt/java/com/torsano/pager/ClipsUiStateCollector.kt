package com.torsano.pager

import kotlinx.coroutines.flow.collectLatest

// Hands every state of the fragment's view model to the UI state handler, dropping stale ones
internal class ClipsUiStateCollector(
    private val pagerViewModel: ClipsFragment,
    private val uiState: ClipsResult,
) {
    /**
     * A handler still running when a newer state arrives is cancelled, so it must tolerate
     * interruption at any suspension point.
     */
    suspend fun run() {
        StateFlowWrapper(pagerViewModel.clipsViewModel.state).collectLatest(ClipsUiStateHandler(pagerViewModel, uiState))
    }
}
