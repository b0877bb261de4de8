/*
 * Wraps a call-to-action layout that is inflated straight into this frame, with top and bottom
 * padding taken from dimension resources. Callers reveal the Holomoji button and attach its tap
 * handler only through enableHolomojiButton.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import co.ix.vzmve.R

class HolomojiLayout : FrameLayout {
    /**
     * These are lazy, so the dimension resources are read on first use inside a constructor. Left
     * and right padding keep whatever values the view already had.
     */
    private val paddingTopPx by lazy { resources.getDimensionPixelSize(R.dimen.holomoji_layout_top_margin) }
    private val paddingBottomPx by lazy { resources.getDimensionPixelSize(R.dimen.holomoji_layout_bottom_margin) }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.holomoji_cta_layout, this, true)
        setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottomPx)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.holomoji_cta_layout, this, true)
        setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottomPx)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.holomoji_cta_layout, this, true)
        setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottomPx)
    }

    /**
     * Each call replaces the earlier tap handler, because a button holds only one click listener,
     * and then makes the button VISIBLE.
     */
    fun enableHolomojiButton(onClickListener: () -> Unit) {
        findViewById<Button>(R.id.button_holomoji).setOnClickListener { onClickListener() }
        findViewById<Button>(R.id.button_holomoji).visibility = View.VISIBLE
    }
}
