package com.torsano.clips2

import com.torsano.callback.ClipsRepositoryMarker
import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.datasource.ClipsInMemoryDataSource
import com.torsano.logging.LoggingService
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import com.torsano.repository.ClipsRepository

// A scope's clip use cases over its one clip feed repository (the graph's clipFeedRepositoryProvider), each the
// type its consumer (the clips controller, ClipViewTracker, ClipLoader, the graph's getters and the
// pager's lookups) takes in that place.

/** Resets the selected clip (ClipViewTracker's resetSelectedClipUseCase). */
internal class NavigatorFactory(private val repository: Provider<*>) : Factory<ClipRepositoryProvider> {
    override fun get() = ClipRepositoryProvider(repository.get() as com.torsano.callback.ClipsRepositoryMarker)
}

/** Refreshes the clip feed (the controller's refreshClipFeedUseCase). */
internal class UiStateFactory(private val repository: Provider<*>) : Factory<ClipRepositoryWrapper> {
    override fun get() = ClipRepositoryWrapper(repository.get() as ClipFeedRepository)
}

/** Selects a clip (the graph's timeline). */
internal class SelectClipByIdUseCaseFactory(private val repository: Provider<*>) : Factory<SelectClipByIdUseCase> {
    override fun get() = SelectClipByIdUseCase(repository.get() as ClipsRepository)
}

/** Sets the collection (the controller's setCollectionUseCase). */
internal class ClipsViewFactory(private val repository: Provider<*>) : Factory<SetCollectionUseCase> {
    override fun get() = SetCollectionUseCase(repository.get() as ClipsRepository)
}

/** Sets the search query (the controller's setSearchQueryUseCase). */
internal class ClipsAccessFactory(private val repository: Provider<*>) : Factory<SetSearchQueryUseCase> {
    override fun get() = SetSearchQueryUseCase(repository.get() as ClipsRepositoryMarker)
}

/** The clip feed (the controller's getClipFeedUseCase, the graph's downloader). */
internal class ClipSourceProviderFactory(private val repository: Provider<*>) : Factory<ClipSourceProvider> {
    override fun get() = ClipSourceProvider(repository.get() as ClipsRepositoryMarker)
}

/** A clip by id (the controller's getClipByIdUseCase). */
internal class ClipsDetailFactory(private val repository: Provider<*>) : Factory<ClipsCommandHolder> {
    override fun get() = ClipsCommandHolder(repository.get() as ClipFeedRepository)
}

/** The sorted clip feed (the controller's sortedClipFeedUseCase). */
internal class ClipsExtrasFactory(private val repository: Provider<*>) : Factory<ClipsQueryHolder> {
    override fun get() = ClipsQueryHolder(repository.get() as ClipFeedRepository)
}

/** The graph's tracker. */
internal class ClipsFlowProviderFactory(private val repository: Provider<*>) : Factory<ClipsFlowProvider> {
    override fun get() = ClipsFlowProvider(repository.get() as ClipsRepositoryMarker)
}

/** The graph's playlist (the clip player's state). */
internal class CurrentClipFlowProviderFactory(private val repository: Provider<*>) : Factory<CurrentClipFlowProvider> {
    override fun get() = CurrentClipFlowProvider(repository.get() as ClipsRepositoryMarker)
}

/** The followed profile's feed (the follow view model's paginationProvider). */
internal class PaginationFactory(private val repository: Provider<*>) : Factory<ProfileFeedFlowFactory> {
    override fun get() = ProfileFeedFlowFactory(repository.get() as ClipsRepositoryMarker)
}

/** The graph's settings (the clip flow). */
internal class ClipFlowFactoryFactory(private val repository: Provider<*>) : Factory<ClipFlowFactory> {
    override fun get() = ClipFlowFactory(repository.get() as com.torsano.callback.ClipsRepositoryMarker)
}

/** The graph's buffer (the clip repository gateway). */
internal class ClipRepositoryGatewayFactory(private val repository: Provider<*>) : Factory<ClipRepositoryGateway> {
    override fun get() = ClipRepositoryGateway(repository.get() as com.torsano.callback.ClipsRepositoryMarker)
}

/** Watches the clips (the clips pager's clipWatcherProvider). */
internal class ViewModelFactory(private val repository: Provider<*>) : Factory<ClipWatcher> {
    override fun get() = ClipWatcher(repository.get() as com.torsano.callback.ClipsRepositoryMarker)
}

/** Picks an unseen clip (the controller's selectDifferentClipUseCase). */
internal class InteractorFactory(
    private val inMemoryDataSource: Provider<*>,
    private val selectClipUseCase: Provider<*>,
) : Factory<SelectUnseenClipUseCase> {
    override fun get() = SelectUnseenClipUseCase(
        inMemoryDataSource.get() as ClipsInMemoryDataSource,
        selectClipUseCase.get() as SelectClipByIdUseCase,
    )
}

/** Opens a clip by id or external id (the controller's openClipByIdUseCase). */
internal class DownloadManagerFactory(vararg providers: Provider<*>) : Factory<ClipLoader> {
    private val providers = providers.toList()

    override fun get(): ClipLoader {
        val p = providers.map { it.get() }
        return ClipLoader(
            p[0] as LoggingService, p[1] as ClipsInMemoryDataSource, p[2] as SelectClipByIdUseCase,
            p[3] as SelectClipByExternalIdUseCase, p[4] as ClipRepositoryWrapper, p[5] as CoroutineScope,
        )
    }
}
