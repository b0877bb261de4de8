/*
 * Passes a story downstream only when its id equals the fragment's getStoryId. Stories with any
 * other id are dropped, and getStoryId is read again for each emission.
 */
package com.torsano.pager

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

class CurrentStoryFilterCollector(
    val downstream: FlowCollector<Story>,
    val viewModel: StoryFragment,
) : FlowCollector<Story> {
    override suspend fun emit(value: Story) {
        if (value.id == viewModel.getStoryId()) {
            downstream.emit(value)
        }
    }
}
