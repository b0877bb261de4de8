package com.torsano.clips2

import com.torsano.clipsrepository.ClipsRepository

/**
 * Carries a ClipsRepository as one value; it holds no logic of its own.
 */
internal class ClipRepositoryHolder2(
    val clipsRepository: ClipsRepository,
)
