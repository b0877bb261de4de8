/*
 * A callback that discards the story list it receives and enters stories without naming a story,
 * animated and in single playback mode, sending any error to onFinished.
 */
package com.torsano.ads

import android.app.Activity
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.stories.Story

internal class DefaultPlaybackLauncher(
    private val owner: StorytellerDataSource,
    private val activity: Activity,
    private val onFinished: (Error) -> Unit
) : (List<Story>?) -> Unit {
    override fun invoke(stories: List<Story>?) = launch()

    /**
     * Same call as AnimatedSinglePlaybackLauncher, except initialStoryId is null rather than a chosen
     * story.
     */
    fun launch() {
        // Two arguments differ from AnimatedSinglePlaybackLauncher: storyId is null and
        // openFirstIfEmpty is true.
        StorytellerDataSource.enterStory(
            owner,
            context = activity,
            scope = ClipLoadEmpty,
            storyId = null,
            pageId = null,
            unreadOnly = false,
            openFirstIfEmpty = true,
            animated = true,
            playbackMode = PlaybackMode.SINGLE,
            isInSearch = false,
            onError = onFinished
        )
    }
}
