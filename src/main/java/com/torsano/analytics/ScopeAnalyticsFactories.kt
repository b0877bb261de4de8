package com.torsano.analytics

import com.torsano.callback.ClipsRepositoryMarker
import com.torsano.clipads.LoadClipAdUseCase
import dagger.internal.Factory
import javax.inject.Provider

/** The scope's analytics navigator over its clip feed (the graph's clipFeedRepositoryProvider). */
internal class AnalyticsNavigatorFactory(private val repository: Provider<*>) : Factory<AnalyticsNavigator> {
    override fun get() = AnalyticsNavigator(repository.get() as ClipsRepositoryMarker)
}

/** The scope's clip ad loader (the graph's getQueue() input), built from its event dispatch inputs. */
internal class EventDispatchFactory(
    private val httpClient: Provider<*>,
    private val logger: Provider<*>,
    private val navigation: Provider<*>,
    private val router: Provider<*>,
    private val clipsState: Factory<*>,
    private val eventRouting: Provider<*>,
) : Factory<LoadClipAdUseCase> {
    override fun get() = LoadClipAdUseCase()
}

// The clip ad loader's inputs (loggerProvider, navigationProvider, routerProvider and the scoped event
// routing): LoadClipAdUseCase holds no ad sources yet and nothing else in the tree reads them, so they
// build nothing.
internal object LoggerFactory : Factory<Unit> {
    override fun get() = Unit
}

internal class NavigationFactory(private val eventHandler: Provider<*>, private val repository: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

internal class RouterFactory(private val eventHandler: Provider<*>, private val repository: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

internal class EventRoutingFactory(private val repository: Provider<*>, private val eventHandler: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}
