package com.torsano.pager

import com.torsano.clips2.ClipRepository
import com.torsano.di.StorytellerComponentImpl

/**
 * Provides the [ClipRepository], taking it from the [StorytellerComponentImpl].
 */
class RepositoryProviderLambda(
    val owner: ClipLikeViewModel,
) : () -> ClipRepository {
    /**
     * The config flow's current value must be a StorytellerComponentImpl, or the cast throws.
     */
    override fun invoke(): ClipRepository =
        (owner.configFlow.value as StorytellerComponentImpl).adRequesterRepositoryProvider.get()
}
