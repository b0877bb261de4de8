/*
 * TextView that, when inflated from XML, applies the base attributes and then its own text color
 * and size attributes. The color string is split on commas and resolved by ColorProvider.getColor,
 * and the size string is read as a number of sp.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.views.initBaseAttributes

class AllianceTextView : AppCompatTextView {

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
            val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.AllianceTextView, 0, 0)

            try {
                attributes.getString(R.styleable.AllianceTextView_parsedTextColor)?.let {
                    setTextColor(ColorProvider.getColor(context, it.split(",")))
                }

                attributes.getString(R.styleable.AllianceTextView_parsedTextSize)?.let {
                    // For example, "16" becomes 16sp. A string that is not a number makes toFloat
                    // throw, and the finally block still recycles the TypedArray.
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
                }
            } finally {
                attributes.recycle()
            }
        }
    }
}
