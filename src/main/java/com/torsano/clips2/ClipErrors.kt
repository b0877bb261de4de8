package com.torsano.clips2

/** The errors of opening a clip. */
internal object ClipErrors {
    /** The feed holds no clip that can be played, even after a refresh. */
    val noPlayableClip: Throwable
        get() = IllegalStateException("No playable clip in the feed")
}
