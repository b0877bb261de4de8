/*
 * Builds a scope's story data source, its stories data model and its navigator from Dagger
 * providers. The two vararg factories resolve every provider on each get and cast the results by
 * position, so providers must arrive in the exact order of the target constructor.
 */
package com.torsano.ads

import com.torsano.activity.InteractionRepoDelegate
import com.torsano.activity.StoryPagerActivityDelegate
import com.torsano.activity.StoryRepoDelegate
import com.torsano.ads2.InitialPageResolver
import com.torsano.ads2.OrderStoriesUseCase
import com.torsano.ads2.PageAdEligibility
import com.torsano.ads2.PageAdUseCases
import com.torsano.ads2.StoriesAdsInitializer
import com.torsano.ads2.StoryAdEligibility
import com.torsano.ads2.StoryAdUseCases
import com.torsano.ads2.UpdatePagesWithAdsUseCase
import com.torsano.ads2.UpdateStoriesWithAdsUseCase
import com.torsano.loading.LoadingManager
import com.torsano.logging.LoggingService
import com.torsano.settings.ThemeProvider
import com.torsano.stories.UserStatusRepository
import com.torsano.stories.StoryListRepository
import com.torsano.usecases.MarkPageAsReadUseCase
import com.torsano.usecases.VotePollUseCase
import com.torsano.usecases.VoteQuizUseCase
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** A scope's [StorytellerDataSource], from the scope's providers in its constructor's order. */
class StorytellerDataSourceFactory(vararg providers: Provider<*>) : Factory<StorytellerDataSource> {
    /**
     * The length is not checked: with fewer than the sixteen slots read, get fails with an
     * IndexOutOfBoundsException, and extra providers are resolved but unused.
     */
    private val providers = providers.toList()

    override fun get(): StorytellerDataSource {
        val p = providers.map { it.get() }
        // A provider in the wrong slot fails here with a ClassCastException, for example a
        // LoggingService at index 3, where the UserStatusRepository belongs.
        return StorytellerDataSource(
            p[0] as StoryRepoDelegate, p[1] as InteractionRepoDelegate, p[2] as StoryPagerActivityDelegate,
            p[3] as UserStatusRepository, p[4] as LoggingService, p[5] as StoryListRepository, p[6] as ThemeProvider,
            p[7] as StoriesDataModel, p[8] as StoryNavigator, p[9] as PageAdUseCases, p[10] as StoryAdUseCases,
            p[11] as UpdateStoriesWithAdsUseCase, p[12] as UpdatePagesWithAdsUseCase, p[13] as StoryAdEligibility,
            p[14] as PageAdEligibility, p[15] as StoriesAdsInitializer,
        )
    }
}

/** A scope's [StoriesDataModel], from the scope's providers in its constructor's order. */
class SessionManagerFactory(vararg providers: Provider<*>) : Factory<StoriesDataModel> {
    private val providers = providers.toList()

    override fun get(): StoriesDataModel {
        // Nine slots are read. Fewer fail at get, and each get resolves all of them again, so
        // nothing is cached.
        val p = providers.map { it.get() }
        return StoriesDataModel(
            p[0] as LoadingManager, p[1] as MarkPageAsReadUseCase, p[2] as InitialPageResolver,
            p[3] as OrderStoriesUseCase, p[4] as VotePollUseCase, p[5] as VoteQuizUseCase,
            p[6] as ScopeContainerManager, p[7] as CoroutineScope, p[8] as LoggingService,
        )
    }
}

/** A scope's [StoryNavigator] over its data model. */
class UiHandlerFactory(private val storiesDataModelProvider: Provider<*>) : Factory<StoryNavigator> {
    /**
     * The provider is asked again on each get, so a navigator shares its model with the data
     * source only when that provider returns one instance.
     */
    override fun get(): StoryNavigator = StoryNavigator(storiesDataModelProvider.get() as StoriesDataModel)
}
