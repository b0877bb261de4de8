/*
 * Maps each Page emission to its timestamp string and passes it straight to the downstream
 * collector.
 */
package com.torsano.pager

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.FlowCollector

internal class PageTimestampMapper(
    private val downstream: FlowCollector<String>
) : FlowCollector<Page> {

    override suspend fun emit(value: Page) {

        downstream.emit(value.timestamp)
    }
}
