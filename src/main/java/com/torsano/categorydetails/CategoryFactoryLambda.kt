package com.torsano.categorydetails

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.search.SearchStoriesDataSource
import com.torsano.settings.SettingsThemeGetUseCase
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** Builds the category details view model from the graph's search service and settings and the fragment's category. */
internal class CategoryFactoryLambda(private val fragment: CategoryDetailsFragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        initializer {
            val delegate = fragment.categoryDetailsAssistedFactory.delegate
            val component = ComponentHolder.component() as StorytellerComponent
            CategoryDetailsViewModel(
                delegate.searchServiceProvider.get() as SearchStoriesDataSource,
                SettingsThemeGetUseCase(component.settingsService.get()),
                fragment.categoryLazy.value,
            )
        }
    }
}
