package com.torsano.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Story page transition between regular pages: the current page is shown at full size, the others hidden. */
internal class ZoomInTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.scaleX = 1f
        page.scaleY = 1f
        page.alpha = if (position == 0f) 1f else 0f
    }
}
