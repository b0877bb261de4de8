package com.torsano.clips2

import com.torsano.callback.ClipsRepositoryMarker

/**
 * Holds a reference to the clips repository.
 */
internal class ClipsStatusHolder(
    private val clipsRepository: ClipsRepositoryMarker,
)
