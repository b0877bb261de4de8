package com.torsano.pager

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * A scroller that overrides the default scroll duration
 *
 * @property scrollDuration The value which will be the override duration
 */
internal class FixedDurationScroller : Scroller {
    /**
     * Every scroll uses this duration. For example, a requested 250 ms with scrollDuration 1000
     * runs for 1000 ms.
     */
    private val scrollDuration: Int

    constructor(
        context: Context,
        interpolator: Interpolator,
        flywheel: Boolean,
        scrollDuration: Int
    ) : super(context, interpolator, flywheel) {
        this.scrollDuration = scrollDuration
    }

    /**
     * Starts scrolling with [scrollDuration] in place of the requested duration.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    /**
     * Starts scrolling with [scrollDuration] in place of the default duration.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // The call without a duration would otherwise use the Scroller default.
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }
}
