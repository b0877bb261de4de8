package com.torsano.ads2

import com.torsano.Storyteller
import dagger.internal.Factory
import javax.inject.Provider

// A scope's ad use cases over its one AdRequesterRepository (the graph's adRequesterRepositoryProvider), each
// the type its consumer (StorytellerDataSource, StoryListRepository, StoriesDataModel) takes in that place.

/** Marks stories as ad requesters (StoryListRepository's markStoryAsAdRequesterUseCase). */
class WorkerFactory(private val repositoryProvider: Provider<*>) : Factory<MarkStoryAsAdRequesterUseCase> {
    override fun get() = MarkStoryAsAdRequesterUseCase(repositoryProvider.get() as AdRequesterRepository)
}

/** Marks pages as ad requesters (StoryListRepository's markPageAsAdRequesterUseCase). */
class RepositoryStreamFactory(private val repositoryProvider: Provider<*>) : Factory<MarkPageAsAdRequesterUseCase> {
    override fun get() = MarkPageAsAdRequesterUseCase(repositoryProvider.get() as AdRequesterRepository)
}

/** Whether a story requests ads. */
class ListenerFactory(private val repositoryProvider: Provider<*>) : Factory<StoryAdEligibility> {
    override fun get() = StoryAdEligibility(repositoryProvider.get() as AdRequesterRepository)
}

/** Whether a page requests ads. */
class EventQueueFactory(
    private val repositoryProvider: Provider<*>,
    private val storiesDataModelProvider: Provider<*>,
) : Factory<PageAdEligibility> {
    override fun get() = PageAdEligibility(repositoryProvider.get() as AdRequesterRepository)
}

/** Asks the host's delegate for the ads between pages. */
class PlayerHolderFactory(vararg providers: Provider<*>) : Factory<PageAdUseCases> {
    override fun get() = PageAdUseCases { Storyteller.storytellerDelegate }
}

/** Asks the host's delegate for the ads between stories. */
class ActionFactory(vararg providers: Provider<*>) : Factory<StoryAdUseCases> {
    override fun get() = StoryAdUseCases { Storyteller.storytellerDelegate }
}

/** The ad request for a story. */
class ClipsStateProviderFactory(vararg providers: Provider<*>) : Factory<UpdateStoriesWithAdsUseCase> {
    override fun get() = UpdateStoriesWithAdsUseCase()
}

/** The ad request for a page. */
class ClipsLoaderFactory(vararg providers: Provider<*>) : Factory<UpdatePagesWithAdsUseCase> {
    override fun get() = UpdatePagesWithAdsUseCase()
}

class SessionRepositoryFactory(vararg providers: Provider<*>) : Factory<StoriesAdsInitializer> {
    override fun get() = StoriesAdsInitializer()
}

/** Where a story opens (StoriesDataModel's initial page). */
object SharedPrefsFactory : Factory<InitialPageResolver> {
    override fun get() = InitialPageResolver()
}

/** The order of a scope's stories (unread first). */
object LogFactory : Factory<OrderStoriesUseCase> {
    override fun get() = OrderStoriesUseCase
}
