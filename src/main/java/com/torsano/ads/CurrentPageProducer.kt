package com.torsano.ads

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the data flow stored for the given story, or a single null when there is no story.
 */
internal class CurrentPageProducer(private val owner: StoriesDataModel) : suspend (FlowCollector<Page?>, Story?) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Page?>,
        story: Story?
    ) {
        val transformed = story?.let {
            // A missing entry for a non-null story throws instead of emitting null; only a null
            // story yields flowOf(null).
            val data = owner.storiesData[it.id] ?: throw IllegalStateException("storiesData does not contain storyId=${it.id}")
            data.flow
        } ?: flowOf(null)

        // Suspends until the chosen flow completes.
        collector.emitAll(transformed)
    }
}
