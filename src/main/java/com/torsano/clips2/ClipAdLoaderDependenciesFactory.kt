/*
 * Dagger factory that pulls the repository, ad use case and dispatcher from untyped providers and
 * bundles them for loading a clip ad.
 */
package com.torsano.clips2

import com.torsano.callback.ClipsRepositoryMarker
import com.torsano.clipads.LoadClipAdUseCase
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/** What loading a clip ad runs with (the graph's getQueue()). */
internal class ClipAdLoaderDependenciesFactory(
    private val repository: Provider<*>,
    private val loadClipAdUseCase: Provider<*>,
    private val ioDispatcher: Provider<*>,
) : Factory<ClipAdLoaderDependencies> {
    /**
     * Each get reads all three providers anew; a provider of the wrong type fails here with
     * ClassCastException.
     */
    override fun get() = ClipAdLoaderDependencies(
        repository.get() as ClipsRepositoryMarker,
        loadClipAdUseCase.get() as LoadClipAdUseCase,
        ioDispatcher.get() as CoroutineDispatcher,
    )
}
