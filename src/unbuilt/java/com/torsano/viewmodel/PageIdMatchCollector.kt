/*
 * Maps each emitted string to whether it equals the fragment's storyId and passes that boolean
 * downstream.
 */
package com.torsano.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class PageIdMatchCollector(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: EngagementFragment,
) :
    FlowCollector<String> {

    override suspend fun emit(value: String) {
        downstream.emit(value == viewModel.storyId)
    }
}
