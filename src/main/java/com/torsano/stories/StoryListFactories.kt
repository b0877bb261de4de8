/*
 * Factories for a scope's story list pieces: the StoryListRepository, its list-state holder, and
 * the poll and quiz repositories over the engagement API. Each get() builds a new instance, and
 * ClipsRepoFactory depends on its providers arriving in the repository constructor's order.
 */
package com.torsano.stories

import com.torsano.activity.StoryRepoDelegate
import com.torsano.ads2.MarkPageAsAdRequesterUseCase
import com.torsano.ads2.MarkStoryAsAdRequesterUseCase
import com.torsano.api.EngagementApi
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.logging.LoggingService
import com.torsano.prefs.PreferenceService
import com.torsano.settings.DefaultSettingsHolder
import dagger.internal.Factory
import javax.inject.Provider

/** A scope's [StoryListRepository], from the scope's providers in its constructor's order. */
internal class ClipsRepoFactory(vararg providers: Provider<*>) : Factory<StoryListRepository> {
    /**
     * The vararg array is copied once, so the index-to-provider order stays fixed.
     */
    private val providers = providers.toList()

    override fun get(): StoryListRepository {
        // Every provider is queried on each get(). Fewer than twelve providers throws
        // IndexOutOfBoundsException, and a misordered one throws ClassCastException at its cast.
        val p = providers.map { it.get() }
        return StoryListRepository(
            p[0] as LoggingService, p[1] as StoriesListRepository, p[2] as UserStatusRepository, p[3] as StoryRepoDelegate,
            p[4] as RemoteDataSource, p[5] as PollDtoRepository, p[6] as QuizDtoRepository,
            p[7] as DefaultSettingsHolder, p[8] as UserAttributes, p[9] as PreferenceService,
            p[10] as MarkStoryAsAdRequesterUseCase, p[11] as MarkPageAsAdRequesterUseCase,
        )
    }
}

/** A scope's story list state. */
internal object PreferencesFactory : Factory<StoriesListRepository> {
    /**
     * Each call makes a new holder whose flow starts at StoryListData.DEFAULT, so two calls give
     * two independent flows.
     */
    override fun get(): StoriesListRepository = StoriesListRepository()
}

/** A scope's polls, fetched through the engagement API. */
internal class ReporterFactory(private val engagementApiProvider: Provider<*>) : Factory<PollDtoRepository> {
    /**
     * A new repository on each call; its getPolls joins the ids with commas into a single API
     * call.
     */
    override fun get(): PollDtoRepository = PollDtoRepository(engagementApiProvider.get() as EngagementApi)
}

/** A scope's quizzes, fetched through the engagement API. */
internal class TelemetryFactory(private val engagementApiProvider: Provider<*>) : Factory<QuizDtoRepository> {
    /**
     * Built the same way as the poll repository, with quiz ids joined by commas.
     */
    override fun get(): QuizDtoRepository = QuizDtoRepository(engagementApiProvider.get() as EngagementApi)
}
