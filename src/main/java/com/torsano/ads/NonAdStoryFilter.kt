/*
 * Passes each story downstream unchanged unless it is an ad; ad stories are dropped without any
 * signal.
 */
package com.torsano.ads

import com.torsano.domain.entities.stories.Story

import kotlinx.coroutines.flow.FlowCollector

internal class NonAdStoryFilter<T>(private val downstream: FlowCollector<@ParameterName(name = "value") T>) : FlowCollector<Story> {
    override suspend fun emit(value: Story) {
        if (!value.isAd)
            downstream.emit(value as T)
    }
}
