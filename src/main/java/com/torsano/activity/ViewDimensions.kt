package com.torsano.activity

import android.view.View

/** Undoes a page transformer's scaling on a recycled pager page (StoryPageAdapter resets alpha and offset itself). */
fun View.resetDimensions() {
    scaleX = 1f
    scaleY = 1f
}
