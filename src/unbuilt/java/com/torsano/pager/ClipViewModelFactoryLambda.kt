package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.clips.ClipRepository
import com.torsano.di.StorytellerComponentImpl

internal class ClipViewModelFactoryLambda(
    private val viewModel: StoryPagerViewModel,
) : Function0<ClipRepository> {
    override operator fun invoke(): ClipRepository {
        // Throws ClassCastException if the component is not a StorytellerComponentImpl.
        return ClipRepository(
            storiesRepo = (viewModel.component as StorytellerComponentImpl).clipsItemProvider.storiesRepoProvider.get(),
        )
    }
}
