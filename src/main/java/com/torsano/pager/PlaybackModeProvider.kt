package com.torsano.pager

import com.torsano.domain.entities.PlaybackMode
import com.torsano.ui.pager.BaseStoryPagerActivity

/**
 * The story pager's playback mode, from the ARG_PLAYBACK_MODE extra the data source starts it with.
 */
internal class PlaybackModeProvider(private val activity: BaseStoryPagerActivity) : () -> PlaybackMode {

    override fun invoke(): PlaybackMode {
        val value = activity.intent.getStringExtra("ARG_PLAYBACK_MODE")
            ?: throw IllegalArgumentException("Intent missing required extra: [playbackMode] ARG_PLAYBACK_MODE")
        return PlaybackMode.findPlaybackMode(value)
    }
}
