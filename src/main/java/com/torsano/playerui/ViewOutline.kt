/*
 * Gives the view a RoundedOutlineProvider with radius and clips drawing to it.
 */
package com.torsano.playerui

import android.view.View

internal fun View.applyRoundedOutline(radius: Float?) {
    outlineProvider = RoundedOutlineProvider(radius)
    clipToOutline = true
}
