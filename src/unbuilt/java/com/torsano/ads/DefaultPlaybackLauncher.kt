package com.torsano.ads

import android.app.Activity
import com.torsano.domain.entities.PlaybackMode

internal class DefaultPlaybackLauncher(
    private val owner: StorytellerDataSource,
    private val activity: Activity,
    private val onFinished: (Any?) -> Unit
) {
    /**
     * Same call as SinglePlaybackLauncher2, except initialStoryId is null rather than a chosen
     * story.
     */
    fun launch() {
        owner.enterStory(
            activity = activity,
            options = DefaultStoryOptions,
            initialStoryId = null,
            initialPageId = null,
            playsInFeed = false,
            animate = true,
            playbackMode = PlaybackMode.SINGLE,
            storyIdsExhausted = false,
            categoryExhausted = false,
            onFinished = onFinished
        )
    }
}
