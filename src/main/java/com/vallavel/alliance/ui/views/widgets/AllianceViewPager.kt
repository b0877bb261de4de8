/*
 * ViewPager whose swiping can be switched off, so a child that scrolls sideways (a web page, a
 * carousel) keeps the gesture. Page changes made in code still work while paging is off.
 */
package com.vallavel.alliance.ui.views.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class AllianceViewPager : ViewPager {

    private var mPagingEnabled = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setPagingEnabled(enabled: Boolean) {
        mPagingEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        mPagingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        mPagingEnabled && super.onTouchEvent(ev)
}
