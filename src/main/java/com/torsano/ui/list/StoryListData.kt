package com.torsano.ui.list

import com.torsano.domain.entities.stories.Story

/**
 * The stories a list shows, and whether they are still placeholders for a load under way.
 */
data class StoryListData(val stories: List<Story>, val isPlaceholder: Boolean) {
    companion object {
        val DEFAULT = StoryListData(emptyList(), false)
    }
}
