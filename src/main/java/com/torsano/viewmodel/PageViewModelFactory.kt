package com.torsano.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torsano.ads.StorytellerDataSource
import com.torsano.config.ScopeComponent
import com.torsano.pager.StoryPageViewModel

internal class PageViewModelFactory(
    private val playerComponent: PageComponentHolder,
    private val dataSource: StorytellerDataSource,
    private val storyViewModel: StoryPageViewModel,
    private val storyId: String,
    private val pageId: String,
    private val scope: ScopeComponent,
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and an image page view model (StoryPageViewModel) is always built. Callers must request
     * that class or a supertype, or the unchecked cast fails where the result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return com.torsano.viewmodel.StoryPageViewModel(
            dataSource,
            playerComponent.component().playerProvider.get(),
            scope,
            storyViewModel,
            storyId,
            pageId
        ) as T
    }
}
