/*
 * Returns the PlaybackMode whose mode equals the string exactly, and throws IllegalStateException
 * when none matches.
 */
package com.torsano.model.mapping

import com.torsano.domain.entities.PlaybackMode

fun findPlaybackMode(findValue: String): PlaybackMode =
    PlaybackMode.values()
        .firstOrNull { it.mode == findValue }
        ?: error("StoryPlaybackMode not found for $findValue")
