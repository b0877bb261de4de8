package com.torsano.ads

import android.app.Activity
import com.torsano.domain.entities.PlaybackMode

/**
 * Opens a story in single playback mode.
 */
internal class SinglePlaybackLauncher(
    private val storytellerDataSource: StorytellerDataSource,
    private val activity: Activity,
    private val storytellerListId: String,
    private val onEvent: (StorytellerEvent) -> Unit
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Opens SingleStoryEntry in PlaybackMode.SINGLE; the third argument is null and every
        // boolean flag is false.
        storytellerDataSource.enterStory(
            activity,
            SingleStoryEntry,
            null,
            storytellerListId,
            false,
            false,
            PlaybackMode.SINGLE,
            false,
            false,
            onEvent
        )
    }
}
