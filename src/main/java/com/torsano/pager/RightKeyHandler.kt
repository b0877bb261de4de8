package com.torsano.pager

/** The right key moves to the story's next page, as a tap on the right edge does. */
internal class RightKeyHandler(private val fragment: StoryFragment) : () -> Unit {

    override fun invoke() {
        fragment.setCurrentPage(fragment.pagePager.currentItem + 1, isInitialLoad = false)
    }
}
