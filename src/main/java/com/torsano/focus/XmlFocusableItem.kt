/*
 * Adapts a plain View to FocusItem: a click calls performClick, focus requests do nothing, and the
 * item counts as focusable only when it is fully on screen, visible and every ancestor is shown.
 * Equality follows the wrapped view.
 */
package com.torsano.focus

import android.graphics.Rect
import android.view.View

open class XmlFocusableItem constructor(val view: View): FocusItem {
    override fun clearFocus() {
    }

    override fun requestFocus() {
    }

    override fun click() {
        view.performClick()
    }

    override fun isFocusable(): Boolean {
        val clippingRect = Rect()
        // Full visibility means the visible rectangle matches the view's size, so a 100 px view
        // with 60 px visible fails.
        val isFullyVisible = with(view) {
            getGlobalVisibleRect(clippingRect) && height == clippingRect.height() && width == clippingRect.width()
        }
        if(!isFullyVisible) {
            return false
        }
        // Walk up the view hierarchy to check all ancestors are visible
        var parent = view.parent
        while (parent is View) {
            if (!parent.isShown) {
                return false
            }
            parent = parent.parent
        }
        // If we get here, all ancestors are shown
        return view.visibility == View.VISIBLE
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as XmlFocusableItem

        if (view != other.view) return false

        return true
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }
}
