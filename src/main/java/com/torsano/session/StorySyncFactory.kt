/*
 * Builds a new StorySync on each get() from the preference service and story repository providers.
 */
package com.torsano.session

import com.torsano.prefs.PreferenceService
import com.torsano.stories.StoryRepository
import dagger.internal.Factory
import javax.inject.Provider

/**
 * A new story sync per get().
 */
class StorySyncFactory(
    private val preferenceServiceProvider: Provider<*>,
    private val storyRepositoryProvider: Provider<*>
) : Factory<StorySync> {
    override fun get(): StorySync {
        // A provider that yields another type makes its cast throw ClassCastException.
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        val storyRepository = storyRepositoryProvider.get() as StoryRepository
        return StorySync(preferenceService, storyRepository)
    }
}
