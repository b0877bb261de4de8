/*
 * Combines two playback flags with a logical AND, then logs both inputs, the result and the clip
 * id under the clip playback tag.
 */
package com.torsano.pager

class ClipShouldPlayCheckLambda(private val owner: ClipPlayerViewModel) : suspend (Boolean, Boolean) -> Boolean {
  override suspend fun invoke(shouldPlay: Boolean, masterShouldPlay: Boolean): Boolean {
    val result = shouldPlay && masterShouldPlay
    owner.logger().log("clipId: ${owner.clip.id}, shouldPlay: $shouldPlay, masterShouldPlay: $masterShouldPlay, result = $result", "Clip:playback")
    return result
  }
}
