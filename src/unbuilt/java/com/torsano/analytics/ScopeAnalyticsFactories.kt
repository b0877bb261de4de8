package com.torsano.analytics

import com.torsano.callback.ActionCallback
import dagger.internal.Factory
import javax.inject.Provider

/** The scope's analytics navigator over its clip feed (the graph's eventBusProvider). */
internal class AnalyticsNavigatorFactory(private val repository: Provider<*>) : Factory<AnalyticsNavigator> {
    override fun get() = AnalyticsNavigator(repository.get() as ActionCallback)
}
