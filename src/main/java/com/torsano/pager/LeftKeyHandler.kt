package com.torsano.pager

/** The left key moves to the story's previous page, as a tap on the left edge does. */
internal class LeftKeyHandler(private val fragment: StoryFragment) : () -> Unit {

    override fun invoke() {
        fragment.setCurrentPage(fragment.pagePager.currentItem - 1, isInitialLoad = false)
    }
}
