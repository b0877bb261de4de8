/*
 * TabLayout whose background, indicator and tab text colors come from optional comma-separated
 * attributes resolved through ColorProvider.getColor. The attributes are read once, in the XML
 * constructors, and applied in a fixed order because the two text color steps build on each other.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.views.initBaseAttributes
import com.google.android.material.tabs.TabLayout
import timber.log.Timber

class AllianceTabLayout : TabLayout {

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

            val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.AllianceTabLayout, 0, 0)

            try {
                attributes.getString(R.styleable.AllianceTabLayout_all_background)?.let {
                    this.setBackgroundColor(ColorProvider.getColor(context, it.split(",")))
                }
                attributes.getString(R.styleable.AllianceTabLayout_all_tabIndicatorColor)?.let {
                    Timber.i("Setting selected tab indicator color")
                    this.setSelectedTabIndicatorColor(ColorProvider.getColor(context, it.split(",")))
                }
                // Sets the unselected color from the attribute and plain white as the selected
                // color, which the next step replaces if its attribute exists.
                attributes.getString(R.styleable.AllianceTabLayout_all_tabTextColor)?.let {
                    this.tabTextColors = createColorStateList(
                            ColorProvider.getColor(context, it.split(",")),
                            Color.WHITE)
                }
                // Reads the default color back from tabTextColors, so an unselected color set just
                // above survives. Without it, the default is whatever the layout already had.
                attributes.getString(R.styleable.AllianceTabLayout_all_tabSelectedTextColor)?.let {
                    this.tabTextColors = createColorStateList(
                            tabTextColors?.defaultColor,
                            ColorProvider.getColor(context, it.split(",")))
                }
            } finally {
                attributes.recycle()
            }
        }
    }

    /**
     * Builds a two-entry list with the selected state first, because ColorStateList picks the
     * first matching state and the empty state set matches every state. Null arguments fall back
     * to white for selected and #8affffff for the default.
     */
    private fun createColorStateList(defaultColor: Int?, selectedColor: Int?): ColorStateList {
        val states = arrayOfNulls<IntArray>(2)

        states[0] = View.SELECTED_STATE_SET
        states[1] = View.EMPTY_STATE_SET

        val colors = IntArray(2)
        colors[0] = selectedColor ?: Color.parseColor("#ffffff")
        colors[1] = defaultColor ?: Color.parseColor("#8affffff")




        return ColorStateList(states, colors)
    }
}
