/*
 * Narrows each emitted progress map to the entry for one key, emitting downstream once per map and
 * substituting a ClipProgress of the key, 0 and an empty string when absent.
 */
package com.torsano.clipfeed2

import com.torsano.parcel.ClipProgress
import kotlinx.coroutines.flow.FlowCollector

class ProgressMapCollector(
    private val downstream: FlowCollector<ClipProgress>,
    private val key: String
) : FlowCollector<Map<String, ClipProgress>> {
    override suspend fun emit(value: Map<String, ClipProgress>) {
        downstream.emit(value[key] ?: ClipProgress(key, 0, ""))
    }
}
