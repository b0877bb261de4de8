package com.torsano.navigation

import com.torsano.debug.DebugTools
import com.torsano.debug.DebugToolsImpl
import com.torsano.prefs.PreferenceService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The graph's debug tools, which the pagers, page fragments and clip fragments share (the graph's
 * shareHandlerProvider slot).
 */
class ShareHandlerFactory(
    private val preferenceServiceProvider: Provider<*>
) : Factory<DebugTools> {
    override fun get(): DebugTools {
        val preferenceService = preferenceServiceProvider.get() as PreferenceService
        return DebugToolsImpl(preferenceService)
    }
}
