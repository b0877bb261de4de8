/*
 * Builds a new StoryLoader on each get(), querying all five providers every call. The loader
 * receives the story API, the preferences, the story repository and a coroutine dispatcher, in
 * that order.
 */
package com.torsano.session

import com.torsano.api.StoryApi
import com.torsano.logging.LoggingService
import com.torsano.prefs.PreferenceService
import com.torsano.stories.StoryRepository
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A new story loader per get().
 */
class StoryLoaderFactory(
    private val storyApiProvider: Provider<*>,
    private val preferenceServiceProvider: Provider<*>,
    private val storyRepositoryProvider: Provider<*>,
    private val coreServiceProvider: Provider<*>,
    private val storyDispatcherProvider: Provider<*>
) : Factory<StoryLoader> {
    override fun get(): StoryLoader {
        // Each cast follows the provider order; a provider that yields another type throws
        // ClassCastException before any loader is built.
        val storyApi = storyApiProvider.get() as StoryApi
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        val storyRepository = storyRepositoryProvider.get() as StoryRepository
        val coreService = coreServiceProvider.get() as LoggingService
        val storyDispatcher = storyDispatcherProvider.get() as CoroutineDispatcher
        return StoryLoader(storyApi, preferenceService, storyRepository, storyDispatcher)
    }
}
