/*
 * Each time the owner's lifecycle reaches minState, runs a ScopeFlowLambda for the fragment;
 * collect suspends until repeatOnLifecycle returns.
 */
package com.torsano.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class PageRequestLifecycleCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val fragment: StoryFragment
) {

    suspend fun collect() {
        owner.repeatOnLifecycle(minState, ScopeFlowLambda(fragment))
    }
}
