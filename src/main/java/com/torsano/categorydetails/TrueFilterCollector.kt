/*
 * Forwards each value downstream as true only when it is exactly true; null and false become
 * false.
 */
package com.torsano.categorydetails

import kotlinx.coroutines.flow.FlowCollector

internal class TrueFilterCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Boolean?> {

    override suspend fun emit(value: Boolean?) {
        downstream.emit(value == true)
    }
}
