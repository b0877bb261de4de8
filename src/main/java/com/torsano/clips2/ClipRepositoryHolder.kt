package com.torsano.clips2

import com.torsano.callback.ClipsRepositoryMarker

/**
 * Takes the clips repository without keeping a reference to it.
 */
internal class ClipRepositoryHolder(
    clipsRepository: ClipsRepositoryMarker,
)
