/*
 * Passes a story-and-flag pair downstream only when the flag is true and the story is not itself
 * an ad.
 */
package com.torsano.ads

import com.torsano.domain.entities.stories.Story

import kotlinx.coroutines.flow.FlowCollector

internal class AdFreeStoryFilter<T>(private val downstream: FlowCollector<@ParameterName(name = "value") T>) : FlowCollector<Pair<Story, Boolean>> {
    override suspend fun emit(value: Pair<Story, Boolean>) {
        val story = value.first
        val needsAd = value.second
        if (needsAd && !story.isAd)
            // The whole pair is forwarded unchanged, not just the story.
            downstream.emit(value as T)
    }
}
