package com.pelvatix.util

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import co.ix.vzmve.R

private const val VIEW_MARGINS = 0 // px

object UiUtils {

    /**
     * Pushes [view] below the display cutout by adding the cutout's top safe inset
     * to the top navigation header space.
     * */
    fun adjustToolbarMarginForNotch(
        window: Window,
        view: View
    ) {
        // Display cutout insets exist only from API 28, so older devices keep their current
        // margins.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return

        // Insets are null until the view is attached to a window; nothing changes then.
        val cutout = window.decorView.rootWindowInsets?.displayCutout
        if (cutout != null) {
            val topNavHeaderSpace = view.resources.getDimensionPixelSize(R.dimen.top_nav_header_space)
            val topCutoutSpace = cutout.safeInsetTop
            // Throws if the parent's layout params are not margin params. Left, right and bottom
            // margins are reset to 0, e.g. inset 80 plus header 56 gives top 136 px.
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // Set margins
            layoutParams.setMargins(
                VIEW_MARGINS,
                topCutoutSpace + topNavHeaderSpace,
                VIEW_MARGINS,
                VIEW_MARGINS
            )
            // Submit layout params
            view.layoutParams = layoutParams
        }
    }
}
