package com.torsano.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Story to story transition: each story turns about its inner edge, like the faces of a cube. */
internal class StoryPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.cameraDistance = page.width * CAMERA_DISTANCE
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        page.rotationY = if (position < -1f || position > 1f) 0f else MAX_ROTATION * position
    }

    private companion object {
        const val MAX_ROTATION = 45f
        const val CAMERA_DISTANCE = 20f
    }
}
