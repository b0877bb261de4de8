/*
 * Builds the clip pager view model on request. The injected use case and tracker are combined with
 * fresh event-bus and scope instances, taken from the component's provider dependencies on every
 * create call.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.config.ScopeComponent
import com.torsano.tracking.ClipViewTracker

class ClipPagerViewModelFactory(
    val component: ClipPagerComponent,
    private val clipsUseCase: ScopeComponent,
    private val analytics: ClipViewTracker,
    z: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This cast throws a ClassCastException if the component is any ClipPagerComponent other
        // than ClipPagerComponentImpl.
        val dependencies = (component as ClipPagerComponentImpl).pagerViewModelDependencies
        return ClipPagerViewModel(
            clipsUseCase,
            analytics,
            dependencies.eventBusProvider.get(),
            dependencies.scopeProvider.get()
        ) as T
    }
}
