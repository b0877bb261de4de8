package com.torsano.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Clip to clip transition: pages slide in whole; a page beyond its neighbours (kept off screen) is hidden. */
internal class PagerPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.alpha = if (position < -1f || position > 1f) 0f else 1f
    }
}
