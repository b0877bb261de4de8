/*
 * A custom FrameLayout that, from either constructor, inflates the toolbar logout layout into
 * itself and keeps a reference to its logout TextView.
 */
package com.vallavel.alliance.sdks.ticketmaster.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.vallavel.alliance.sdks.ticketmaster.R

class ToolbarLogoutView : FrameLayout {

    private lateinit var mMenuLogout: TextView

    constructor(c: Context) : super(c) {
        initView()
    }

    constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated views as children, so the findViewById on
        // the next line can find the logout view.
        View.inflate(context, R.layout.vw_toolbar_logout, this)
        mMenuLogout = this.findViewById(R.id.toolbar_logout)
    }

    /**
     * invalidate schedules a redraw; requestLayout schedules a re-measure and layout.
     */
    protected fun updateView() {
        invalidate()
        requestLayout()
    }
}
