/*
 * Flow collector that passes page change requests on only when the requested page belongs to the
 * fragment's story.
 */
package com.torsano.pager

import com.torsano.ads.PageChangeRequest
import kotlinx.coroutines.flow.FlowCollector

internal class StoryIdFilterCollector(
    private val downstream: FlowCollector<PageChangeRequest>,
    private val viewModel: StoryFragment,
    ) : FlowCollector<PageChangeRequest> {

    override suspend fun emit(value: PageChangeRequest) {
        // The fragment's storyId is read on each emit rather than captured at construction.
        if (value.page.storyId != viewModel.storyId) return

        downstream.emit(value)
    }
}
