package com.torsano.session

import com.torsano.clipstatus.MarkClipAsViewedUseCase
import com.torsano.stories.UserStatusRepository
import dagger.internal.Factory
import javax.inject.Provider

/** Marks clips as viewed (the clips controller's markClipAsViewedUseCase), over the user's status repository. */
internal class InteractionFactory(
    private val loggingService: Provider<*>,
    private val statusRepository: Provider<*>,
) : Factory<MarkClipAsViewedUseCase> {
    override fun get() = MarkClipAsViewedUseCase(statusRepository.get() as UserStatusRepository)
}

/** Built over the session events and never kept by the graph: it builds nothing. */
internal class SessionBindingFactory(private val sessionEvents: Provider<*>) : Factory<Unit> {
    override fun get() = Unit
}
