/*
 * Playback modes with their string forms; findPlaybackMode passes string lookups to a mapping
 * function.
 */
package com.torsano.domain.entities

enum class PlaybackMode(val mode: String) {
    LIST("list"),
    SINGLE("singleStory"),
    CLIP("clip");

    companion object {
        fun findPlaybackMode(value: String): PlaybackMode = com.torsano.model.mapping.findPlaybackMode(value)
    }
}
