package com.torsano.pager

import com.torsano.ads.PageChangeRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The navigator's page change requests, only those of the fragment's own story (StoryIdFilterCollector). */
internal class PageEventFlow(
    private val source: Flow<PageChangeRequest>,
    private val fragment: StoryFragment,
) : Flow<PageChangeRequest> {
    override suspend fun collect(collector: FlowCollector<PageChangeRequest>) =
        source.collect(StoryIdFilterCollector(collector, fragment))
}
