package com.torsano.pager

import androidx.viewpager2.widget.ViewPager2

/** StoryFragment's animated move into or out of an ad page (the zoom-out transformer draws it). */
internal object ViewPagerScroller {

    fun smoothScrollTo(pager: ViewPager2, position: Int) {
        pager.setCurrentItem(position, true)
    }
}
