/*
 * Maps each emitted list of items to their ad ids, one id per item in the same order, and emits
 * that list downstream.
 */
package com.torsano.ads

import kotlinx.coroutines.flow.FlowCollector

internal class AdIdCollector<T>(private val downstream: FlowCollector<@ParameterName(name = "value") T>) : FlowCollector<List<StoryListItem>> {
    override suspend fun emit(value: List<StoryListItem>) {
        val idMap = value.map { it.adId }
        downstream.emit(idMap as T)
    }
}
