/*
 * Holds a ClipFeedRepository directly, so readers need no cast from the marker.
 */
package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository

internal class ClipRepositoryWrapper(
    val clipsRepository: ClipFeedRepository,
)
