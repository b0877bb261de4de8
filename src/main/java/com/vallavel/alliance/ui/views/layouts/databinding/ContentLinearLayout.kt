/*
 * LinearLayoutCompat subclass that adds a nullable, untyped content item slot and passes all three
 * standard view constructors through unchanged.
 */
package com.vallavel.alliance.ui.views.layouts.databinding

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat

open class ContentLinearLayout : LinearLayoutCompat {

    /**
     * Null until a caller assigns it.
     */
    var contentItem: Any? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
