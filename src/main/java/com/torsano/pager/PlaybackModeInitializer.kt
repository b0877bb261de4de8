package com.torsano.pager

import com.torsano.domain.entities.PlaybackMode

/**
 * The story's playback mode, from the ARG_PLAYBACK_MODE argument that StoryPagesAdapter sets.
 */
internal class PlaybackModeInitializer(private val fragment: StoryFragment) : () -> PlaybackMode {

    override fun invoke(): PlaybackMode {
        // Throws IllegalStateException if the fragment has no arguments.
        val value = fragment.requireArguments().getString("ARG_PLAYBACK_MODE")
            ?: throw IllegalArgumentException("Bundle missing required extra: [playbackMode] ARG_PLAYBACK_MODE")
        return PlaybackMode.findPlaybackMode(value)
    }
}
