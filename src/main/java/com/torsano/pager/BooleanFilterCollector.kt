/*
 * Wraps a downstream collector. For false, emit returns at once. For true, it suspends until the
 * downstream collector has handled the value.
 */
package com.torsano.pager

import kotlinx.coroutines.flow.FlowCollector

// Forwards only true values downstream
internal class BooleanFilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value as Boolean) {
            downstream.emit(value)
        }
    }
}
