/*
 * A smooth scroller aimed at the given adapter position, where every scroll step takes a flat 50
 * ms whatever the distance.
 */
package com.torsano.pager

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class ClipSmoothScroller(
    context: Context,
    clipPos: Int,
) : LinearSmoothScroller(context) {
    init {
        targetPosition = clipPos
    }
    private val scrollTimeMs = 50

    override fun calculateTimeForScrolling(dx: Int): Int = scrollTimeMs
}
