package com.torsano.ui.list

import android.view.View
import com.torsano.domain.entities.stories.Story

/**
 * Receives the taps on a list's story tiles, with the tile's view that the player's shared
 * transition starts from.
 */
interface StoryListDelegate {
    fun onStoryClicked(story: Story, view: View?)
}
