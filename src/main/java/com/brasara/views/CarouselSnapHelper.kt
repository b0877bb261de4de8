package com.brasara.views

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the carousel's item nearest the centre into the centre, along the carousel's axis only.
 */
class CarouselSnapHelper(private val horizontal: Boolean) : LinearSnapHelper() {
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: android.view.View): IntArray {
        val distance = super.calculateDistanceToFinalSnap(layoutManager, targetView) ?: IntArray(2)
        if (horizontal) distance[1] = 0 else distance[0] = 0
        return distance
    }
}
