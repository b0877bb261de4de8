package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.callback.ClipsRepositoryMarker
import com.torsano.parcel.ClipFeed
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the flow of the clip source.
 */
internal class ClipSourceProvider(
    private val clipsRepository: ClipsRepositoryMarker,
) {
    /**
     * Anything but a ClipFeedRepository throws ClassCastException; the returned flow is the feed
     * the clips list shows.
     */
    fun getSourceFlow(): StateFlow<ClipFeed> =
        (clipsRepository as ClipFeedRepository).inMemoryDataSource.clipFeedFlow()
}
