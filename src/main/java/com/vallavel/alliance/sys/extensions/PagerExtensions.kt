/*
 * Lets neighbouring ViewPager2 pages peek in at the edges by shifting each page toward the current
 * one.
 */
package com.vallavel.alliance.sys.extensions

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.setShowSideItems(pageMarginPx: Int, offsetPx: Int) {
    clipToPadding = false
    // Turning off clipping lets shifted neighbours draw outside their own bounds and the pager's
    // padding.
    clipChildren = false
    offscreenPageLimit = 3
    setPageTransformer { page, position ->
        val offset = position * -(2 * offsetPx + pageMarginPx)
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            // In right-to-left layouts the pages run the other way, so the sign is flipped.
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                page.translationX = -offset
            } else {
                page.translationX = offset
            }
        } else {
            page.translationY = offset
        }
    }
}
