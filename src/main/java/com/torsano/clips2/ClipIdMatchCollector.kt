/*
 * For each clip received, it emits true to the wrapped collector when the clip's id equals clipId,
 * and false otherwise.
 */
package com.torsano.clips2

import com.torsano.parcel.Clip
import kotlinx.coroutines.flow.FlowCollector

internal class ClipIdMatchCollector(
    private val collector: FlowCollector<Boolean>,
    private val clipId: String,
) : FlowCollector<Clip> {
    override suspend fun emit(value: Clip) {
        collector.emit(value.id == clipId)
    }
}
