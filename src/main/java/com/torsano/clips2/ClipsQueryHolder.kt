package com.torsano.clips2

import com.torsano.clipfeed.ClipFeedRepository

/**
 * Holds a reference to the clips repository.
 */
internal class ClipsQueryHolder(
    val clipsRepository: ClipFeedRepository,
)
