/*
 * Forwards only true values to the downstream collector and drops every false one.
 */
package com.torsano.pager

import kotlinx.coroutines.flow.FlowCollector

class TrueFilterCollector(
    val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
