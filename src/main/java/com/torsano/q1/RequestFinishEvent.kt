package com.torsano.q1

/**
 * The story pager view model's request to close the pager (StoryPagerViewModel.requestFinish): the index
 * and id of the story shown, and the close reason's text.
 */
data class RequestFinishEvent(
    val storyIndex: Int,
    val storyId: String,
    val reason: String?,
)
