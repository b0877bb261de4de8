/*
 * ImageView that, when built from XML, applies the shared base attributes and then tints itself
 * with the parsedTintColor attribute. The attribute string is split on commas, and the list goes
 * to ColorProvider.getColor, whose result becomes the color filter.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.views.initBaseAttributes

class AllianceImageView : ImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBaseAttributes(this, attrs)
        initWithAttributes(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defAttrsStyle: Int) : super(context, attrs, defAttrsStyle) {
        initBaseAttributes(this, attrs)
        initWithAttributes(attrs)
    }

    private fun initWithAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.AllianceView, 0, 0)

            // The finally block recycles the TypedArray even if the color lookup throws. With no
            // tint attribute the image stays untinted.
            try {
                val tint = attributes.getString(R.styleable.AllianceView_parsedTintColor)?.split(",")
                if(tint != null) {
                    setColorFilter(ColorProvider.getColor(context, tint))
                }
            } finally {
                attributes.recycle()
            }
        }
    }
}
