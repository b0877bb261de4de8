package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.clipsrepository.ClipsRepository

internal class ClipFlowFactory(
    val clipsRepository: ClipsRepository,
) {
    fun createClipFlow(clipId: String): ClipFlow {
        // The cast throws ClassCastException unless the repository is a ClipFeedRepository.
        val flow = (clipsRepository as ClipFeedRepository).inMemoryDataSource.clipsState()
        return ClipFlow(flow, clipId)
    }
}
