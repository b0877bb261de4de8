package com.torsano.ads2

import com.torsano.adrequest.ModulesHolder
import dagger.internal.Factory
import javax.inject.Provider

/** The order of a scope's clips (the clips controller's orderClipsUseCase). */
object EmptyStateFactory : Factory<OrderClipsUseCase> {
    override fun get() = OrderClipsUseCase()
}

// Inputs the graph hands to PlayerHolderFactory, ActionFactory, ClipsStateProviderFactory and
// ClipsLoaderFactory; the ad use cases those build read none of them, so these build nothing.
object NullHandlerFactory : Factory<Unit> {
    override fun get() = Unit
}

class ProgressFactory(private val repositoryProvider: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

class AdapterFactory(private val repositoryProvider: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

class PlayerSourceFactory(private val repositoryProvider: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

class FocusFactory(private val repositoryProvider: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

class SchedulerHolderFactory(private val repositoryProvider: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

class ActionSourceFactory(private val repositoryProvider: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

class CryptoAccessFactory(private val cryptoProvider: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

/** ShareFactory's session input (see share.ShareFactory): it builds nothing. */
class ShareSessionFactory(vararg inputs: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}

/** The stories' ad requester repository, as the story pager reads it (pager.MarkStoryAsAdRequesterUseCaseLookup). */
class PagerFactory(private val repositoryProvider: Provider<*>) : Factory<MarkStoryAsAdRequesterUseCase> {
    override fun get() = MarkStoryAsAdRequesterUseCase(repositoryProvider.get() as AdRequesterRepository)
}

/** The feed state store (the graph's item holder) as the scope's ad use case factories are handed it. */
class ClipsStateFactory(private val feedStateStore: Provider<*>) : Factory<ModulesHolder> {
    override fun get() = feedStateStore.get() as ModulesHolder
}
