package com.torsano.navigation

import com.torsano.prefs.PreferenceService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The share handler the players share clips and pages with.
 */
class ShareHandlerFactory(
    private val preferenceServiceProvider: Provider<*>
) : Factory<ShareHandler> {
    override fun get(): ShareHandler {
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        return ShareHandler(preferenceService)
    }
}
