/*
 * Builds a ClipFlow for a clip id from the in-memory clips flow. The repository marker is cast, so
 * anything other than ClipFeedRepository throws ClassCastException.
 */
package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.callback.ClipsRepositoryMarker

internal class ClipFlowFactory(
    val clipsRepository: ClipsRepositoryMarker,
) {
    fun createClipFlow(clipId: String): ClipFlow {
        val flow = (clipsRepository as ClipFeedRepository).inMemoryDataSource.clipsFlow()
        return ClipFlow(flow, clipId)
    }
}
