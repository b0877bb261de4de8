package com.torsano.loading

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

/**
 * A new loading tracker per get(); the preloader, clip lists and story view models take this factory.
 */
class LoadingTrackerFactory(
    private val contextProvider: Provider<*>
) : Factory<LoadingTracker> {
    override fun get(): LoadingTracker {
        val context = contextProvider.get() as Context
        return LoadingTracker(context)
    }
}
