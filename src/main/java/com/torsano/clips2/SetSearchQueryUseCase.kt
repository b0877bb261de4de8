/*
 * Forwards a SearchInput, which may be null, unchanged to updateClip on the repository's in-memory
 * data source.
 */
package com.torsano.clips2

import com.torsano.clip.SearchInput
import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.callback.ClipsRepositoryMarker

/**
 * Applies clip updates to the in-memory data source.
 */
internal class SetSearchQueryUseCase(
    private val clipsRepository: ClipsRepositoryMarker,
) {
    /**
     * Throws ClassCastException unless the marker is a ClipFeedRepository.
     */
    fun updateClip(updates: SearchInput?) {
        (clipsRepository as ClipFeedRepository).inMemoryDataSource.updateClip(updates)
    }
}
