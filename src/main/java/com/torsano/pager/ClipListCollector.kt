/*
 * Forwards the clips list of each incoming ClipFeed to the downstream collector, suspending until
 * that collector returns.
 */
package com.torsano.pager

import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed
import kotlinx.coroutines.flow.FlowCollector

class ClipListCollector(
    private val downstream: FlowCollector<List<Clip>>,
) : FlowCollector<ClipFeed> {
    override suspend fun emit(value: ClipFeed) {
        downstream.emit(value = value.clips)
    }
}
