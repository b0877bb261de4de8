/*
 * Opens playback in single mode through the static StorytellerDataSource.enterStory, passing the
 * stored data source, activity and list id, with errors routed to onEvent.
 */
package com.torsano.ads

import android.app.Activity
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.stories.Story

/**
 * Opens a story in single playback mode.
 */
internal class SinglePlaybackLauncher(
    private val storytellerDataSource: StorytellerDataSource,
    private val activity: Activity,
    private val storytellerListId: String?,
    private val onEvent: (Error) -> Unit
) : (List<Story>?) -> Unit {

    override fun invoke(stories: List<Story>?) {
        // Arguments are positional, so their order must match the enterStory signature.
        StorytellerDataSource.enterStory(
            storytellerDataSource,
            activity,
            ClipLoadEmpty,
            storytellerListId,
            null,
            false,
            false,
            PlaybackMode.SINGLE,
            false,
            false,
            onEvent
        )
    }
}
