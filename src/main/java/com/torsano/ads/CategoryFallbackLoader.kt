package com.torsano.ads

import android.app.Activity
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.stories.Story

/**
 * Storyteller.openCategory's second try: once the category's stories have loaded, opens [storyId]
 * among them, or the first story when no id is given; a story the category doesn't hold reaches
 * [onError] as ContentNotFoundError (enterStory reports it).
 */
internal class CategoryFallbackLoader(
    private val owner: StorytellerDataSource,
    private val activity: Activity,
    private val storyId: String?,
    private val onError: (Error) -> Unit,
) : (List<Story>?) -> Unit {
    override fun invoke(stories: List<Story>?) {
        StorytellerDataSource.enterStory(
            owner,
            context = activity,
            scope = ClipLoadEmpty,
            storyId = storyId,
            unreadOnly = false,
            openFirstIfEmpty = true,
            playbackMode = PlaybackMode.SINGLE,
            isInSearch = false,
            onError = onError,
        )
    }
}
