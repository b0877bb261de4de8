/*
 * Produces a new mutable clip-feed state flow, seeded with the empty feed, on every call.
 */
package com.torsano.clipfeed2

import com.torsano.parcel.ClipFeed
import kotlinx.coroutines.flow.MutableStateFlow

class DefaultClipFeedState: () -> MutableStateFlow<ClipFeed> {
    override fun invoke(): MutableStateFlow<ClipFeed> {
        return MutableStateFlow(ClipFeed.EMPTY)
    }
}
