/*
 * The attributes every Alliance view reads from its layout: parsedBackgroundColor, a
 * comma-separated list of colour keys resolved through ColorProvider, becomes the background.
 */
package com.vallavel.alliance.ui.views

import android.util.AttributeSet
import android.view.View

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ColorProvider

fun initBaseAttributes(view: View, attrs: AttributeSet?) {
    attrs ?: return
    val attributes = view.context.theme.obtainStyledAttributes(attrs, R.styleable.AllianceView, 0, 0)
    try {
        attributes.getString(R.styleable.AllianceView_parsedBackgroundColor)?.let {
            view.setBackgroundColor(ColorProvider.getColor(view.context, it.split(",")))
        }
    } finally {
        attributes.recycle()
    }
}
