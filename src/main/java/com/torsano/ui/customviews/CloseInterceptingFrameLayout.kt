package com.torsano.ui.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Root of a story: its touch listener (the story's gesture handler: taps, long press, drag to
 * close) sees every touch, also those over the pages and buttons, which still get them too.
 */
class CloseInterceptingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private var touchListener: OnTouchListener? = null

    override fun setOnTouchListener(listener: OnTouchListener?) {
        touchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val handled = touchListener?.onTouch(this, event) ?: false
        return super.dispatchTouchEvent(event) || handled
    }
}
