package com.torsano.pager

import androidx.viewpager2.widget.ViewPager2

/** Keeps the story's current page in step with the page the pager settles on. */
internal class PageChangeCallback(private val fragment: StoryFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val storyState = fragment.storyPageViewModel.storyState
        val page = storyState.pages.value.getOrNull(position) ?: return
        if (storyState.currentPage.value != page) storyState.currentPage.value = page
    }
}
