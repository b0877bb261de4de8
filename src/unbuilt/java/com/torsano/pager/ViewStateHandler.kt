package com.torsano.pager

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

// Handles the UI state logic for the fragment
internal class ViewStateHandler(private val fragment: ClipsFragment) : suspend (ClipsResult) -> Unit {
    override suspend fun invoke(state: ClipsResult) {
        when (state) {
            ClipsResult.ClipsIdle -> Unit
            is ClipsResult.ErrorState -> {
            }

            ClipsResult.ClipsLoading -> {}
            is ClipsResult.ClipsLoadSuccess -> {
                // Launch clip state collection in a coroutine scope tied to the view lifecycle
                val newJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                    ClipsUiStateCollector(fragment, state)()
                }
                // Cancel any existing collection job
                fragment.collectionJob?.cancel()
                fragment.collectionJob = newJob
            }
        }
    }
}
