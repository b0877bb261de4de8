/*
 * Each get() reads the source provider once, then returns a new AnalyticsTracker that does not
 * receive that value.
 */
package com.torsano.analytics

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The analytics tracker of a graph.
 */
class AnalyticsTrackerFactory(
    private val sourceProvider: Provider<*>
) : Factory<AnalyticsTracker> {
    override fun get(): AnalyticsTracker {
        val source = sourceProvider.get() as Any
        return AnalyticsTracker()
    }
}
