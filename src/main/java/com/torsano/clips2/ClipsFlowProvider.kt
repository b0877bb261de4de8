package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.callback.ClipsRepositoryMarker
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the flow of clips held in memory.
 */
internal class ClipsFlowProvider(
    private val clipsRepository: ClipsRepositoryMarker,
) {
    /**
     * Throws ClassCastException unless the callback is a ClipFeedRepository; callers get a
     * star-projected flow.
     */
    fun getClipsFlow(): StateFlow<*> =
        (clipsRepository as ClipFeedRepository).inMemoryDataSource.clipsFlow()
}
