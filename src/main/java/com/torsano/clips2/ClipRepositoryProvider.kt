/*
 * Holds a clips repository marker as one constructor-injected value.
 */
package com.torsano.clips2

import com.torsano.callback.ClipsRepositoryMarker

internal class ClipRepositoryProvider(
    val clipsRepository: ClipsRepositoryMarker,
)
