package com.torsano.pager

import com.torsano.navigation.NavigationEvent

/**
 * Asks the story pager activity to close (StoryPagerActivity.onCloseRequested), with or without its
 * close animation.
 */
internal data class CloseRequest(
    val storyId: String?,
    val animated: Boolean,
) : NavigationEvent()
