/*
 * Adapts callback to one Boolean: hasPlayer is i == Int.MAX_VALUE, isLive the argument.
 */
package com.torsano.playerui

internal fun PlaybackCallbackLambda(
    callback: (hasPlayer: Boolean, isLive: Boolean) -> Unit,
    i: Int,
) = { indicate: Boolean -> callback(i == Int.MAX_VALUE, indicate) }
