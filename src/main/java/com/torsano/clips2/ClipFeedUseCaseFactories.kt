package com.torsano.clips2

import com.torsano.callback.ClipsRepositoryMarker
import com.torsano.logging.LoggingService
import com.torsano.repository.ClipsRepository
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

// More of a scope's clip use cases over its clip feed repository (the graph's clipFeedRepositoryProvider), each
// the type its consumer takes in that place.

/** Selects a clip by its external id (the clip loader's selectClipByExternalIdUseCase). */
internal class ClipsDownloadStateFactory(private val repository: Provider<*>) : Factory<SelectClipByExternalIdUseCase> {
    override fun get() = SelectClipByExternalIdUseCase(repository.get() as ClipsRepository)
}

/** What subtitle parsing runs with: the graph's IO dispatcher and logging service. */
internal class ClipSubtitleSourceFactory(
    private val ioDispatcher: Provider<*>,
    private val loggingService: Provider<*>,
) : Factory<SubtitleParserDeps> {
    override fun get() = SubtitleParserDeps(ioDispatcher.get() as CoroutineDispatcher, loggingService.get() as LoggingService)
}

/** Loads a clip's subtitles (the graph's getFeedState()). */
internal class ClipSubtitleLoaderFactory(
    private val repository: Provider<*>,
    private val parserDeps: Provider<*>,
) : Factory<ClipSubtitleLoader> {
    override fun get() = ClipSubtitleLoader(
        repository.get() as ClipsRepository,
        ParseClipSubtitleFromFileUseCase(parserDeps.get() as SubtitleParserDeps),
    )
}

/** Follows a clip's feed (ClipFlowObserver.observeClip). */
internal class ObserverFactory(private val repository: Provider<*>) : Factory<ClipFlowObserver> {
    override fun get() = ClipFlowObserver(repository.get() as ClipsRepositoryMarker)
}

/** Holds the clip feed for the clip cache's readers (ClipsCacheHolder). */
internal class StorageFactory(private val repository: Provider<*>) : Factory<ClipsCacheHolder> {
    override fun get() = ClipsCacheHolder(repository.get() as ClipsRepositoryMarker)
}

// The graph's scope also builds these over the clip feed, into fields that nothing in the tree reads
// (bufferProvider, retryProvider, sectionProvider, pageProvider, resourceProvider, and one it does not
// keep): they build nothing.
internal class BufferFactory(private val repository: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

internal class RetryFactory(private val repository: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

internal class SectionFactory(private val repository: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

internal class PageFactory(private val repository: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

internal class ResourceFactory(private val repository: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

internal class ClipsBindingFactory(private val repository: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

/** The clips data source factory's scheduler input; the in-memory data source reads none. */
internal object SchedulerFactory : Factory<Unit> {
    override fun get() = Unit
}

/** The clips data source factory's HTTP input; the in-memory data source reads none. */
internal class ClipsHttpFactory(private val httpClient: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}
