package com.torsano.pager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Keeps the pager's current clip in step with the page the clip pager settles on. */
internal class ClipPageChangeCallback(private val fragment: ClipPagerFragment) : ViewPager2.OnPageChangeCallback() {

    /**
     * A swipe selects while the pager scrolls, setCurrentItem before the pager has moved to the page. A layout
     * reports the page it already shows (the first page of new pages, say): that is no choice of clip, and the
     * pager goes back to the current clip's page.
     */
    override fun onPageSelected(position: Int) {
        val shown = ((fragment.pager.getChildAt(0) as RecyclerView).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        if (fragment.pager.scrollState != ViewPager2.SCROLL_STATE_IDLE || position != shown) fragment.viewModel.onPageSelected(position)
        else fragment.viewModel.currentIndex.value.let { if (it != -1 && it != position) fragment.pager.setCurrentItem(it, false) }
    }
}
