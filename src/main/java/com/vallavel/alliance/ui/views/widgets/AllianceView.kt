/*
 * Plain View (separators, spacers) that takes the base Alliance attributes from its layout.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vallavel.alliance.ui.views.initBaseAttributes

class AllianceView : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBaseAttributes(this, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defAttrsStyle: Int) : super(context, attrs, defAttrsStyle) {
        initBaseAttributes(this, attrs)
    }
}
