package com.torsano.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Story page transition into and out of ad pages: the pages beside the current one shrink and fade. */
internal class ZoomOutTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        if (position < -1f || position > 1f) {
            page.alpha = 0f
            return
        }
        val scale = maxOf(MIN_SCALE, 1f - abs(position))
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA)
    }

    private companion object {
        const val MIN_SCALE = 0.85f
        const val MIN_ALPHA = 0.5f
    }
}
