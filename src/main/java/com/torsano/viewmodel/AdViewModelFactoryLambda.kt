package com.torsano.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.torsano.config.ScopeComponent
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.pager.ScopeIdArgumentReader
import com.torsano.pager.StoryPageViewModel

/**
 * The banner ad page's view model factory: the graph's ad view controller, the parent story fragment's view
 * model, the story scope's container and the page's story and page ids.
 */
internal class AdViewModelFactoryLambda(private val fragment: StoryBannerAdFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val scope = (ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
            .existingContainerOf(ScopeIdArgumentReader(fragment).invoke()) as ScopeComponent
        return PlayerViewModel.provideViewModelFactory(
            fragment.adViewController,
            ViewModelProvider(ParentFragmentProvider(fragment).invoke())[StoryPageViewModel::class.java],
            scope,
            StoryIdArgument(fragment).invoke(),
            PageIdArgument(fragment).invoke(),
        )
    }
}
