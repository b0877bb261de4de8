/*
 * Builds a new DisplayConfig from the provided screen DisplayMetrics on each get. Both providers
 * are resolved and their values cast, so either one yielding the wrong type throws a
 * ClassCastException.
 */
package com.torsano.di2

import android.util.DisplayMetrics
import com.torsano.logging.LoggingService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The display configuration the players lay out with.
 */
class DisplayConfigFactory(
    private val screenMetricsProvider: Provider<*>,
    private val coreServiceProvider: Provider<*>
) : Factory<DisplayConfig> {
    override fun get(): DisplayConfig {
        val screenMetrics = screenMetricsProvider.get() as DisplayMetrics
        val coreService = coreServiceProvider.get() as LoggingService
        return DisplayConfig(screenMetrics)
    }
}
