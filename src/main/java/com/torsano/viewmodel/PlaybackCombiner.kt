package com.torsano.viewmodel

/** An image page plays while its story is active, it is the current page, its image is loaded and the story is visible. */
internal class PlaybackCombiner : suspend (Boolean, Boolean, Boolean, Boolean) -> Boolean {

    override suspend fun invoke(storyActive: Boolean, pageActive: Boolean, ready: Boolean, visible: Boolean): Boolean =
        storyActive && pageActive && ready && visible
}
