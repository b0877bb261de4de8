package com.torsano.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

// Runs the host's state collection whenever the owner is at least in the given state
internal class RepeatOnLifecycleCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val host: ClipDetailFragment,
) {
    /**
     * Suspends until the owner is destroyed, restarting collection each time minState is reached
     * and cancelling it when the owner drops below.
     */
    suspend fun run() {
        owner.repeatOnLifecycle(minState, ClipUrlFlowCollector(host))
    }
}
