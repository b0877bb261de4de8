package com.pelvatix.extension

import android.view.View

private const val FADE_DURATION_MS = 300L

/**
 * Fades the view out and then hides it (GONE), restoring the alpha for the next show.
 */
fun View.fadeOut() {
    if (visibility != View.VISIBLE) return
    animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }.start()
}
