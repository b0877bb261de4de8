package com.torsano.clips2

import com.torsano.callback.ActionCallback

/**
 * Holds a reference to the clips repository.
 */
internal class ClipsCommandHolder(
    private val clipsRepository: ActionCallback,
)
