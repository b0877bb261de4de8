/*
 * Allows playback only when the clip is current and resumed and no transition is under way. It
 * logs the inputs, the result, the clip title and the pager state's class name.
 */
package com.torsano.pager

internal class ClipPlaybackStateLogLambda(
  private val clipViewModel: ClipViewModel
) : suspend (Boolean, Boolean) -> Boolean {
  override suspend fun invoke(
    currentAndResumed: Boolean,
    transitioning: Boolean
  ): Boolean {
    val logger = clipViewModel.logger()
    // For example, true and false gives true, while true and true gives false.
    val result = currentAndResumed && !transitioning
    logger.log("[${clipViewModel.pagerViewModel.pagerState.value::class.java.simpleName}] title: ${clipViewModel.clip.title}, currentAndResumed: $currentAndResumed, transitioning: $transitioning, result = $result", "Clip:playback")
    return result
  }
}
