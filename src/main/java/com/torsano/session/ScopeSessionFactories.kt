package com.torsano.session

import com.torsano.interaction.InteractionService
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.usecases.MarkPageAsReadUseCase
import com.torsano.usecases.VotePollUseCase
import com.torsano.usecases.VoteQuizUseCase
import dagger.internal.Factory
import javax.inject.Provider

// A scope's story status use cases, each the type its consumer (the scope's StoriesDataModel, through
// SessionManagerFactory) takes in that place, over the user's status repository (the graph's
// userStatusRepositoryProvider).

/** The user's status repository, as the page-read use case takes it. */
internal class CryptoConfigFactory(private val statusRepository: Provider<*>) : Factory<UserStatusRepositoryImpl> {
    override fun get() = statusRepository.get() as UserStatusRepositoryImpl
}

/** The interaction service the page-read use case is built beside. */
internal class CryptoStoreFactory(private val interactionService: Provider<*>) : Factory<InteractionService> {
    override fun get() = interactionService.get() as InteractionService
}

/** Marks pages as read (the data model's markPageAsReadUseCase). */
internal class CryptoFactory(
    private val store: Provider<*>,
    private val loggingService: Provider<*>,
    private val statusRepository: Provider<*>,
) : Factory<MarkPageAsReadUseCase> {
    override fun get() = MarkPageAsReadUseCase(statusRepository.get() as UserStatusRepositoryImpl)
}

/** The user's status repository, as the poll vote use case is built beside it. */
internal class ContextHolderFactory(private val statusRepository: Provider<*>) : Factory<UserStatusRepositoryImpl> {
    override fun get() = statusRepository.get() as UserStatusRepositoryImpl
}

/** Votes in polls (the data model's votePollUseCase). */
internal class FetcherFactory(
    private val statusRepository: Provider<*>,
    private val tracker: Provider<*>,
) : Factory<VotePollUseCase> {
    override fun get() = VotePollUseCase(statusRepository.get() as UserStatusRepositoryImpl)
}

/** The user's status repository, as the quiz answer use case takes it. */
internal class FetchSettingsFactory(private val statusRepository: Provider<*>) : Factory<UserStatusRepositoryImpl> {
    override fun get() = statusRepository.get() as UserStatusRepositoryImpl
}

/** Records quiz answers (the data model's voteQuizUseCase). */
internal class FetchSourceFactory(
    private val statusRepository: Provider<*>,
    private val tracker: Provider<*>,
) : Factory<VoteQuizUseCase> {
    override fun get() = VoteQuizUseCase(statusRepository.get() as UserStatusRepositoryImpl)
}
