package com.torsano.session

import com.torsano.prefs.PreferenceService
import com.torsano.stories.StoryCache
import com.torsano.stories.StoryRepository
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * A new story progress per get().
 */
class StoryProgressFactory(
    private val preferenceServiceProvider: Provider<*>,
    private val storyRepositoryProvider: Provider<*>,
    private val storyCacheProvider: Provider<*>,
    private val storyScopeProvider: Provider<*>,
    private val storyDispatcherProvider: Provider<*>
) : Factory<StoryProgress> {
    /**
     * Any failing cast throws before a StoryProgress exists; all five providers are read on every
     * call.
     */
    override fun get(): StoryProgress {
        // The progress takes the preferences, the story repository and the story cache, in that
        // order.
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        val storyRepository = storyRepositoryProvider.get() as StoryRepository
        // StoryCacheFactory returns a fresh StoryCache per call, so whether progress objects share
        // one cache depends on how this provider is bound.
        val storyCache = storyCacheProvider.get() as StoryCache
        val storyScope = storyScopeProvider.get() as CoroutineScope
        val storyDispatcher = storyDispatcherProvider.get() as CoroutineDispatcher
        return StoryProgress(preferenceService, storyRepository, storyCache)
    }
}
