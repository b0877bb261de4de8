/*
 * A ViewPager that ignores touch swipes and key paging until swipeEnabled is true. Pages can still
 * be changed from code.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SwipeLockableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Defaults to false, so a new pager starts locked.
     */
    var swipeEnabled: Boolean = false

    /**
     * Returning false while locked reports the event as not handled.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled) super.onTouchEvent(ev) else false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun executeKeyEvent(event: KeyEvent): Boolean {
        return if (swipeEnabled) super.executeKeyEvent(event) else false
    }
}
