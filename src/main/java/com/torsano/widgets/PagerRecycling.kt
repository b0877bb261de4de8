package com.torsano.widgets

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Drops the page views a closing pager keeps for reuse, so none of them outlives its screen. */
fun ViewPager2.recycle() {
    (getChildAt(0) as? RecyclerView)?.recycledViewPool?.clear()
}
