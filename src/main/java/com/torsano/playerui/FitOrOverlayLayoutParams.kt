/*
 * Layout params for ConstraintLayout children that read three extra XML attributes: a bottom
 * padding, an overlay type and an always-overlay flag.
 */
package com.torsano.playerui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsano.R

class FitOrOverlayLayoutParams(context: Context, attrs: AttributeSet) : ConstraintLayout.LayoutParams(context, attrs) {
    val flushBottomPadding: Float
    var overlayTypeOne = false
    var overlayTypeTwo = false
    var overlayTypeThree = false
    var overlayTypeFour = false
    val alwaysOverlay: Boolean

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitOrOverlayConstraint_Layout)
        flushBottomPadding = typedArray.getDimension(R.styleable.FitOrOverlayConstraint_Layout_layout_flush_bottom_padding, 0f)
        // Values 1 to 4 set the matching overlayType flag. The default 0, or any other value,
        // leaves all four false, so at most one flag is true after init.
        val overlayType = typedArray.getInt(R.styleable.FitOrOverlayConstraint_Layout_layout_overlayType, 0)
        when (overlayType) {
            1 -> overlayTypeOne = true
            2 -> overlayTypeTwo = true
            3 -> overlayTypeThree = true
            4 -> overlayTypeFour = true
        }
        alwaysOverlay = typedArray.getBoolean(R.styleable.FitOrOverlayConstraint_Layout_layout_always_overlay, false)
        // Returns the TypedArray to the framework. No attribute can be read from it after this
        // call.
        typedArray.recycle()
    }
}
