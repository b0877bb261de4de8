package com.torsano.pager

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that emits whether a page has an actionable link.
 */
internal class PageFilterCollector(
    private val downstream: FlowCollector<Boolean>,
    private val filter: StoryPageViewModel,
) : FlowCollector<Page> {
    /**
     * Emits exactly one Boolean per incoming page, in upstream order; no page is dropped.
     */
    override suspend fun emit(value: Page) {
        downstream.emit(filter.hasActionableLink(value))
    }
}
