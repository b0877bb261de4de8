/*
 * Hands out the in-memory data source's current-clip flow, typed only as StateFlow<*>.
 */
package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.callback.ClipsRepositoryMarker
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the flow of the current clip.
 */
internal class CurrentClipFlowProvider(
    private val clipsRepository: ClipsRepositoryMarker,
) {
    /**
     * Any marker that is not a ClipFeedRepository throws ClassCastException.
     */
    fun getCurrentClipFlow(): StateFlow<*> =
        (clipsRepository as ClipFeedRepository).inMemoryDataSource.currentClipFlow()
}
