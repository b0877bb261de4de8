package com.torsano.ads

import com.torsano.feed.StoryAutoReloadConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Emits [event] to the story changes flow of the stories data model.
 */
internal class SharedFlowEmitter(
    private val storiesDataModel: StoriesDataModel,
    private val event: StoryAutoReloadConfig.Reload
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not used; the event is emitted from the calling coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        storiesDataModel.storyChanges.emit(event)
    }
}
