package com.torsano.ads

import android.app.Activity
import com.torsano.domain.entities.PlaybackMode

internal class SinglePlaybackLauncher2(
    private val owner: StorytellerDataSource,
    private val activity: Activity,
    private val storyId: String,
    private val onFinished: (Any?) -> Unit
) {
    /**
     * Opens only storyId in SINGLE mode, animated and outside the feed, with no initial page.
     * onFinished receives the result.
     */
    fun launch() {
        owner.enterStory(
            activity = activity,
            options = DefaultStoryOptions,
            initialStoryId = storyId,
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
