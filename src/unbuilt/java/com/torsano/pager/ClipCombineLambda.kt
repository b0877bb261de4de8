package com.torsano.pager

/** The clip plays once its video is loaded and while it is not buffering. */
class ClipCombineLambda(private val owner: ClipPlayerViewModel) : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(isLoaded: Boolean, isBuffering: Boolean): Boolean {
        val result = isLoaded && !isBuffering
        owner.logger().log("clipId: ${owner.clip.id}, isLoaded: $isLoaded, isBuffering: $isBuffering, result = $result", "Clip:playback")
        return result
    }
}
