package com.torsano.playerui

import kotlinx.coroutines.flow.FlowCollector

// Forwards a value downstream only when it equals the target string.
internal class FilteringCollector(private val downstream: FlowCollector<String?>, private val target: String) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is neither a String nor null throws ClassCastException. Null never matches,
        // because target is non-null.
        if (value as String? == target) {
            downstream.emit(value)
        }
    }
}
