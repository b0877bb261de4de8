/*
 * Allows playback when the clip is both current and resumed, and logs the inputs, the result, the
 * clip title and the simple class name of the pager's current state.
 */
package com.torsano.pager

internal class ClipPageStateLogLambda(private val clipViewModel: ClipViewModel) : suspend (Boolean, Boolean) -> Boolean {
  override suspend fun invoke(isCurrent: Boolean, isResumed: Boolean): Boolean {
    val logger = clipViewModel.logger()
    val shouldPlay = isCurrent && isResumed
    logger.log("[${clipViewModel.pagerViewModel.pagerState.value::class.java.simpleName}] title: ${clipViewModel.clip.title}, isCurrent: $isCurrent, isResumed: $isResumed, result = $shouldPlay", "Clip:playback")
    return shouldPlay
  }
}
