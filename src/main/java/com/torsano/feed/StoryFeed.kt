/*
 * Pairs a list of stories with its auto-reload settings; EMPTY has no stories and reloading off.
 */
package com.torsano.feed

import com.torsano.domain.entities.stories.Story

internal data class StoryFeed(val list: List<Story>, val autoReloadConfig: StoryAutoReloadConfig) {
    companion object {
        val EMPTY = StoryFeed(emptyList(), StoryAutoReloadConfig.DEFAULT)
    }
}
