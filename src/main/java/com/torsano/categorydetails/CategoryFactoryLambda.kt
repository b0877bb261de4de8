package com.torsano.categorydetails

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.torsano.api.StoryApi
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.search.SearchStoriesDataSource
import com.torsano.settings.SettingsThemeGetUseCase
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** Builds the category details view model from the graph's story API and settings and the fragment's category. */
internal class CategoryFactoryLambda(private val fragment: CategoryDetailsFragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        initializer {
            val component = ComponentHolder.component() as StorytellerComponent
            CategoryDetailsViewModel(
                // The story search over the graph's story API (the delegate's SearchService holds no search).
                SearchStoriesDataSource(
                    component.authorizedApiServiceProvider.get() as StoryApi,
                    component.userAttributesProvider.get() as UserAttributes,
                    component.preferenceServiceProvider.get(),
                ),
                SettingsThemeGetUseCase(component.settingsHolderProvider.get()),
                fragment.categoryLazy.value,
            )
        }
    }
}
