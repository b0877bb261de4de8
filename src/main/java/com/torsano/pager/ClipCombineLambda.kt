package com.torsano.pager

/**
 * The clip may play while the feed holds it and its page is resumed (NativeAdClipFragment sets the view model's
 * isBuffering flag true in onResume and false in onPause).
 */
class ClipCombineLambda(private val owner: ClipPlayerViewModel) : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(isLoaded: Boolean, isResumed: Boolean): Boolean {
        val result = isLoaded && isResumed
        owner.logger().log("clipId: ${owner.clip.id}, isLoaded: $isLoaded, isResumed: $isResumed, result = $result", "Clip:playback")
        return result
    }
}
