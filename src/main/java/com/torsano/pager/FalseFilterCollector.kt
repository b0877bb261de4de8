/*
 * Flow collector that forwards only false values downstream and drops every true value.
 */
package com.torsano.pager

import kotlinx.coroutines.flow.FlowCollector

class FalseFilterCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            downstream.emit(value)
        }
    }
}
