package com.torsano.widgets

import android.view.View
import com.torsano.domain.entities.StorytellerListViewStyle

/**
 * Applies a list style to a story tile layout. The tile's measured size follows the theme resolved
 * for the style (the round tile takes its width from the title line height), so a new style asks
 * for a new layout pass.
 */
class LayoutStyleApplier(private val view: View) {
    var style: StorytellerListViewStyle? = null
        private set

    fun applyStyle(style: StorytellerListViewStyle) {
        this.style = style
        view.requestLayout()
    }
}
