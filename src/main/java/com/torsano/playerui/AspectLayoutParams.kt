/*
 * Frame layout params with a fixedLocation flag, read from the layout_fixedLocation XML attribute
 * and false when absent.
 */
package com.torsano.playerui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torsano.R

class AspectLayoutParams : FrameLayout.LayoutParams {

    var fixedLocation: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs == null) {
            return
        }

        val styledAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.StorytellerAspectLayout_Layout
        )
        fixedLocation = styledAttrs.getBoolean(
            R.styleable.StorytellerAspectLayout_Layout_layout_fixedLocation,
            false
        )
        // Recycle only after reading; the TypedArray is invalid afterwards.
        styledAttrs.recycle()
    }

    /**
     * Code-built params fill the parent and keep fixedLocation false.
     */
    constructor() : super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
