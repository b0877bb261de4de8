/*
 * Dagger factory that makes a new FollowStore around the preference service on each get.
 */
package com.torsano.follow

import com.torsano.logging.LoggingService
import com.torsano.prefs.PreferenceService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The store of followed categories.
 */
class FollowStoreFactory(
    private val preferenceServiceProvider: Provider<*>,
    private val coreServiceProvider: Provider<*>
) : Factory<FollowStore> {
    /**
     * Both providers are resolved and cast on each call, so a wrong type throws ClassCastException
     * here.
     */
    override fun get(): FollowStore {
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        val coreService = coreServiceProvider.get() as LoggingService
        return FollowStore(preferenceService)
    }
}
