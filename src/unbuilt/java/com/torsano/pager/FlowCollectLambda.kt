package com.torsano.pager

import kotlinx.coroutines.CoroutineScope

internal class FlowCollectLambda(private val clipDetail: ClipDetailFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the events flow completes, handing each event to ClipStateCollector.
        clipDetail.clipViewModel.events.collect(ClipStateCollector(clipDetail))
    }
}
