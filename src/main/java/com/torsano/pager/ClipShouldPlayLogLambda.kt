/*
 * Lets a clip play only when it is current and resumed and no transition is under way, and logs
 * the inputs and the decision with the clip id.
 */
package com.torsano.pager

class ClipShouldPlayLogLambda(private val owner: ClipPlayerViewModel) : suspend (Boolean, Boolean) -> Boolean {
  override suspend fun invoke(currentAndResumed: Boolean, transitioning: Boolean): Boolean {
    val logger = owner.logger()
    val shouldPlay = currentAndResumed && !transitioning
    logger.log("clipId: ${owner.clip.id}, currentAndResumed: $currentAndResumed, transitioning: $transitioning, result = $shouldPlay", "Clip:playback")
    return shouldPlay
  }
}
