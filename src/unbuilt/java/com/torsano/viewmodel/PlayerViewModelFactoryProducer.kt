/*
 * Builds a new PlayerViewModelFactory on each call from the fragment's lazy values, forcing each
 * one at that moment.
 */
package com.torsano.viewmodel

internal class PlayerViewModelFactoryProducer(private val lazyParams: StoryNativeAdFragment) : () -> Any {
    override fun invoke(): Any {
        val viewModelFactory = lazyParams.viewModelFactory
        val dataSource = lazyParams.dataSource.value
        val storyViewModel = lazyParams.viewModel.value
        val storyId = lazyParams.storyId.value
        val pageId = lazyParams.pageId.value
        // The parent fragment is what gets passed as the factory's scope argument.
        val scope = lazyParams.parentFragment.value
        return PlayerViewModelFactory(
            dataSource,
            scope,
            storyViewModel,
            viewModelFactory,
            storyId,
            pageId
        )
    }
}
