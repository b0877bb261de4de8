/*
 * Starts page-state collection each time the owner reaches minState and cancels it when the
 * lifecycle drops below; run suspends until the owner is destroyed.
 */
package com.torsano.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal class PageStateLifecycleLauncher(private val owner: LifecycleOwner, private val minState: Lifecycle.State, private val viewModel: EngagementFragment) {
    suspend fun run() {
        owner.repeatOnLifecycle(minState) {
            PageStateCollector(viewModel).collectPageState(this)
        }
    }
}
