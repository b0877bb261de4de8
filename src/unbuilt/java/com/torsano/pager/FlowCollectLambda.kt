package com.torsano.pager

import kotlinx.coroutines.CoroutineScope

internal class FlowCollectLambda(private val clipDetail: ClipDetailFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the events flow completes, handing each event to ClipUrlFlowCollector.
        clipDetail.clipViewModel.events.collect(ClipUrlFlowCollector(clipDetail))
    }
}
