package com.torsano.q1

import com.torsano.di.StorytellerComponentImpl
import com.torsano.f1.ClipCleaner
import com.torsano.f1.ClipCleanupWorker
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.clipCleaner

/**
 * The story pager's cleaner: its scope's feed (as ClipPagerViewModel's cleaner), worked on the scope's story store's
 * scope, which lives on after the pager. Throws ClassCastException if the component is not a StorytellerComponentImpl.
 */
internal class LastStoryInitializer(private val viewModel: StoryPagerViewModel) : () -> ClipCleaner {

    override fun invoke(): ClipCleaner =
        ClipCleanupWorker((viewModel.component as StorytellerComponentImpl).clipCleaner, viewModel.store.coroutineScope)
}
