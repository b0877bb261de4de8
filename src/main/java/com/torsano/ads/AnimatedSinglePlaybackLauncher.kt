/*
 * A callback that ignores the story list it receives and enters the one story named by storyId,
 * animated and in single playback mode, sending any error to onFinished.
 */
package com.torsano.ads

import android.app.Activity
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.stories.Story

internal class AnimatedSinglePlaybackLauncher(
    private val owner: StorytellerDataSource,
    private val activity: Activity,
    private val storyId: String,
    private val onFinished: (Error) -> Unit
) : (List<Story>?) -> Unit {
    /**
     * The argument, null included, is discarded, so every invocation triggers the same launch.
     */
    override fun invoke(stories: List<Story>?) = launch()

    fun launch() {
        // Unlike DefaultPlaybackLauncher, this passes a concrete storyId with openFirstIfEmpty
        // false.
        StorytellerDataSource.enterStory(
            owner,
            context = activity,
            scope = ClipLoadEmpty,
            storyId = storyId,
            pageId = null,
            unreadOnly = false,
            openFirstIfEmpty = false,
            animated = true,
            playbackMode = PlaybackMode.SINGLE,
            isInSearch = false,
            onError = onFinished
        )
    }
}
