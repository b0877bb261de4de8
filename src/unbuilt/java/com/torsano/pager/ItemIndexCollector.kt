/*
 * Maps each ClipStatus emission to its index and passes it straight to the downstream Int
 * collector.
 */
package com.torsano.pager

import com.torsano.parcel.ClipStatus
import kotlinx.coroutines.flow.FlowCollector

internal class ItemIndexCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<ClipStatus> {

    override suspend fun emit(value: ClipStatus) {

        downstream.emit(value.index)
    }
}
