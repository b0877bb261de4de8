package com.torsano.weblink

import com.torsano.R
import com.torsano.activity.DimensionUtils
import com.torsano.focus.FocusOverlayView
import com.torsano.ui.link.LinkActivity

/** The keyboard focus highlight drawn over the link screen's buttons, light or dark with the system. */
class FocusOverlayFactory(private val activity: LinkActivity) : () -> FocusOverlayView {
    override fun invoke(): FocusOverlayView = FocusOverlayView(
        if (DimensionUtils.isDarkTheme(activity)) R.drawable.focus_overlay_dark_background else R.drawable.focus_overlay_light_background,
        activity,
    )
}
