package com.torsano.ui.list.clips

import com.torsano.ui.list.viewholder.StoryItemHolder

/**
 * The preload key of the clip at [index] of a clips list: what the controller preloads for a
 * visible tile and cancels when the tile leaves the screen.
 */
data class StoryIndexWithPreFetcher(val index: Int) : StoryItemHolder
