/*
 * A header bar that inflates its own layout and sets a fixed top padding. Callers reveal the left
 * menu button and the right close button by attaching tap handlers, and can hide the menu button
 * again.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import co.ix.vzmve.R

/**
 * This is in raw pixels, not dp, so the physical gap gets smaller on denser screens. Left, right
 * and bottom keep their existing padding.
 */
private const val HEADER_PADDING_TOP_PX = 20

class ScreenHeaderLayout : ConstraintLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.part_screen_header, this, true)
        setPadding(paddingLeft, HEADER_PADDING_TOP_PX, paddingRight, paddingBottom)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.part_screen_header, this, true)
        setPadding(paddingLeft, HEADER_PADDING_TOP_PX, paddingRight, paddingBottom)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.part_screen_header, this, true)
        setPadding(paddingLeft, HEADER_PADDING_TOP_PX, paddingRight, paddingBottom)
    }

    /**
     * Each enable call replaces the button's earlier tap handler and makes the button VISIBLE.
     */
    fun enableRightButton(onTapClose: () -> Unit) {
        findViewById<ImageView>(R.id.header_close_btn).setOnClickListener { onTapClose() }
        findViewById<ImageView>(R.id.header_close_btn).visibility = View.VISIBLE
    }

    fun enableLeftButton(onTap: () -> Unit) {
        findViewById<ImageView>(R.id.header_menu_btn).setOnClickListener { onTap() }
        findViewById<ImageView>(R.id.header_menu_btn).visibility = View.VISIBLE
    }

    /**
     * Only sets the menu button to GONE; the tap handler stays attached, and enableLeftButton
     * shows the button again.
     */
    fun disableLeftButton() {
        findViewById<ImageView>(R.id.header_menu_btn).visibility = View.GONE
    }
}
