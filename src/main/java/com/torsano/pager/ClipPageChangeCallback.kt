package com.torsano.pager

import androidx.viewpager2.widget.ViewPager2

/** Keeps the pager's current clip in step with the page the clip pager settles on. */
internal class ClipPageChangeCallback(private val fragment: ClipPagerFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        fragment.viewModel.onPageSelected(position)
    }
}
