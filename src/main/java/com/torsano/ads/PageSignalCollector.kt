package com.torsano.ads

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.FlowCollector

internal class PageSignalCollector(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Page> {
    /**
     * Only the arrival of a page matters. Its content is discarded.
     */
    override suspend fun emit(value: Page) {
        // Each page is turned into a Unit signal
        downstream.emit(Unit)
    }
}
