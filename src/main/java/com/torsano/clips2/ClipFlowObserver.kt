/*
 * Returns the in-memory data source's nullable flow for one clip id. The repository marker must be
 * a ClipFeedRepository, or the cast throws ClassCastException.
 */
package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.callback.ClipsRepositoryMarker
import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.Flow

internal class ClipFlowObserver(
    val clipsRepository: ClipsRepositoryMarker,
) {
    fun observeClip(clipId: String): Flow<Clip?> {
        val repository = clipsRepository as ClipFeedRepository
        return repository.inMemoryDataSource.observeClip(clipId)
    }
}
