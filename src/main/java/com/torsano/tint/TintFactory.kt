package com.torsano.tint

import android.content.res.ColorStateList

/** Tints for views that switch between two colours with their activated state. */
object TintFactory {
    /** [activeColor] while the view is activated, [defaultColor] otherwise. */
    fun colorStateList(activeColor: Int, defaultColor: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_activated), intArrayOf()),
        intArrayOf(activeColor, defaultColor),
    )
}
