/*
 * RelativeLayout that takes the base Alliance attributes from its layout.
 */
package com.vallavel.alliance.ui.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.vallavel.alliance.ui.views.initBaseAttributes

open class AllianceRelativeLayout : RelativeLayout {

    /**
     * A layout made in code skips the base attributes, since it has none.
     */
    constructor(context: Context) : super(context)
    /**
     * Called after super, so the parsed background colour overrides a background applied from the
     * same layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBaseAttributes(this, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defAttrsStyle: Int) : super(context, attrs, defAttrsStyle) {
        initBaseAttributes(this, attrs)
    }
}
