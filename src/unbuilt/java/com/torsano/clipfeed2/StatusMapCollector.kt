/*
 * Narrows each emitted status map to one key's entry and emits downstream once per map, even if
 * unchanged, falling back to a ClipStatus of the key, false, 0 and an empty string.
 */
package com.torsano.clipfeed2

import com.torsano.parcel.ClipStatus
import kotlinx.coroutines.flow.FlowCollector

class StatusMapCollector(
    private val downstream: FlowCollector<ClipStatus>,
    private val key: String
) : FlowCollector<Map<String, ClipStatus>> {
    override suspend fun emit(value: Map<String, ClipStatus>) {
        downstream.emit(value[key] ?: ClipStatus(
            key,
            false,
            0,
            ""
        ))
    }
}
