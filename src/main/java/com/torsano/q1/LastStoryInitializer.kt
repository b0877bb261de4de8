package com.torsano.q1

import com.torsano.di.StorytellerComponentImpl
import com.torsano.f1.ClipCleaner
import com.torsano.f1.ClipCleanupWorker
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.clipCleaner

/** The story pager's cleaner: its scope's feed (as ClipPagerViewModel's), on the story store's scope, which outlives it. */
internal class LastStoryInitializer(private val viewModel: StoryPagerViewModel) : () -> ClipCleaner {

    override fun invoke(): ClipCleaner =
        ClipCleanupWorker((viewModel.component as StorytellerComponentImpl).clipCleaner, viewModel.store.coroutineScope)
}
