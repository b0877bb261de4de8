/*
 * Keeps the current feed unless the incoming one is flagged as selected, then switches to it.
 */
package com.torsano.clipfeed2

import com.torsano.parcel.ClipFeed

object ClipFeedSelector {
    fun select(current: ClipFeed, incoming: ClipFeed): ClipFeed {
        return if (incoming.selected) {
            incoming
        } else {
            current
        }
    }
}
