/*
 * A suspending function that ignores the given story and forwards each non-null page from the
 * model's pageFlow into the collector.
 */
package com.torsano.ads

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull

internal class NonNullPagesCollector(
    private val model: StoriesDataModel
) : suspend (FlowCollector<Page>, Story) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Page>, story: Story) {
        val flow = model.pageFlow.filterNotNull()
        // emitAll suspends until pageFlow completes, so invoke does not return while that flow is
        // still active.
        collector.emitAll(flow)
    }
}
