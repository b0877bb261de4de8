/*
 * Toolbar that passes XML attributes to initBaseAttributes when inflated from a layout.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.vallavel.alliance.ui.views.initBaseAttributes

class AllianceToolbar : Toolbar {

    /**
     * The code-only constructor has no AttributeSet, so neither initialization step runs for
     * toolbars created this way.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBaseAttributes(this, attrs)
        initSelfAttributes(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defAttrsStyle: Int) : super(context, attrs, defAttrsStyle) {
        initBaseAttributes(this, attrs)
        initSelfAttributes(attrs)
    }

    private fun initSelfAttributes(attrs: AttributeSet?) {

    }
}
