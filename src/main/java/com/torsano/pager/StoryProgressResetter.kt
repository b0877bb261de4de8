/*
 * Sets the story fragment's progress indicator to zero when the given story's id differs from the
 * fragment's storyId.
 */
package com.torsano.pager

import com.torsano.domain.entities.stories.Story

internal class StoryProgressResetter(val story: Story?, val fragment: StoryFragment) {
    fun resetIfStoryChanged() {
        val newId = story?.id
        // A null story counts as a change unless storyId is also null, and binding must be
        // non-null here.
        if (newId != fragment.storyId) {
            // Reset when changing story
            fragment.binding!!.indicator.setProgress(0F)
        }
    }
}
