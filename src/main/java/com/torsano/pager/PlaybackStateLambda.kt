package com.torsano.pager

/** The clip's playback has started once it plays. */
class PlaybackStateLambda(private val owner: ClipPlayerViewModel) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isPlaying: Boolean) {
        if (isPlaying) owner.hasStarted = true
    }
}
