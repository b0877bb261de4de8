package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository
import com.torsano.callback.ActionCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the flow of the clip source.
 */
internal class ClipSourceProvider(
    private val clipsRepository: ActionCallback,
) {
    /**
     * Anything but a ClipFeedRepository throws ClassCastException; the returned flow is
     * star-projected.
     */
    fun getSourceFlow(): StateFlow<*> =
        (clipsRepository as ClipFeedRepository).inMemoryDataSource.clipFeedFlow()
}
