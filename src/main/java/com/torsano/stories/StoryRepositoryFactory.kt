/*
 * Builds a new StoryRepository on each get() from three untyped providers, casting each result to
 * the type the constructor needs.
 */
package com.torsano.stories

import com.torsano.prefs.PreferenceService
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The story repository shared by preloading, downloading and the story session factories.
 */
class StoryRepositoryFactory(
    private val preferenceServiceProvider: Provider<*>,
    private val dispatcherProvider: Provider<*>,
    private val scopeProvider: Provider<*>
) : Factory<StoryRepository> {
    override fun get(): StoryRepository {
        // Each provider is asked anew on every get(); a provider yielding another type makes the
        // cast throw ClassCastException.
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        val dispatcher = dispatcherProvider.get() as CoroutineDispatcher
        val scope = scopeProvider.get() as CoroutineScope
        return StoryRepository(preferenceService, dispatcher, scope)
    }
}
