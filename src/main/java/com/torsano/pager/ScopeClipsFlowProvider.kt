package com.torsano.pager

import com.torsano.clipfeed.ClipFeedRepository
import kotlinx.coroutines.flow.StateFlow

/** The clips of the view model's scope (the feed repository's in-memory list), which its clipsFlow follows. */
internal class ScopeClipsFlowProvider(private val owner: ClipViewModel) : () -> StateFlow<*> {
    override fun invoke(): StateFlow<*> =
        (owner.getFeedRepository().clipsRepository as ClipFeedRepository).inMemoryDataSource.clipsFlow()
}
