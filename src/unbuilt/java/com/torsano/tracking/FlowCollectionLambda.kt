/*
 * Collects a flow into a collector through a FlowCollectorAdapter that receives a fresh
 * AtomicReference for each call.
 */
package com.torsano.tracking

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun collectFlowInto(
    flow: Flow<Any?>,
    collector: FlowCollector<Any?>,
) {
    // Starts out holding null and is created per call, so no value carries over between
    // collections.
    val lastEmittedReference = AtomicReference<Any?>()
    // Suspends until the flow completes or fails.
    flow.collect(FlowCollectorAdapter(lastEmittedReference, collector))
}
