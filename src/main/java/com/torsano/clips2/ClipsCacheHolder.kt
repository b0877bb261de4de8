package com.torsano.clips2

import com.torsano.callback.ClipsRepositoryMarker
import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.datasource.ClipsInMemoryDataSource

/**
 * Holds a reference to the clips repository.
 */
internal class ClipsCacheHolder(
    private val clipsRepository: ClipsRepositoryMarker,
) {
    /** The repository's clip cache (its in-memory clips), where the clip page records a share. */
    val source: ClipsInMemoryDataSource get() = (clipsRepository as ClipFeedRepository).inMemoryDataSource
}
