/*
 * Builds a StoryPagerViewModel from the constructor arguments plus three dependencies taken from
 * the NavigationControllerImpl component.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.ads.StorytellerDataSource
import com.torsano.ads.ScopeId
import com.torsano.domain.entities.PlaybackMode
import com.torsano.config.ScopeComponent

internal class StoryPagerViewModelFactory constructor(
    private val appComponent: NavigationController,
    private val repositoryProvider: StorytellerDataSource,
    private val useCaseProvider: ScopeId,
    private val trackerProvider: ScopeComponent,
    private val playbackMode: PlaybackMode
) :
    ViewModelProvider.Factory {

    /**
     * modelClass is ignored, and every request gets a StoryPagerViewModel; the unchecked cast
     * means a request for another class fails only where the caller uses the result.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This throws ClassCastException unless appComponent is a NavigationControllerImpl.
        val component = (appComponent as NavigationControllerImpl).component
        val model =   StoryPagerViewModel(
            repositoryProvider,
            useCaseProvider,
            trackerProvider,
            playbackMode,
            component.serviceProvider.get(),
            component.storeProvider.get(),
            component.scopeProvider.get()
        )

        return model as T
    }
}
