package com.torsano.pager

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import com.torsano.R

/**
 * The story's left and right edges for accessibility services: each reads as a button, and clicking it moves
 * to the previous (left edge) or next (right edge) page, as a tap there does.
 */
internal class AccessibilityCloseDelegate(private val fragment: StoryFragment) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = Button::class.java.name
        info.isClickable = true
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action != AccessibilityNodeInfo.ACTION_CLICK) return super.performAccessibilityAction(host, action, args)
        val step = if (host.id == R.id.storyteller_storyFragment_leftEdge) -1 else 1
        fragment.setCurrentPage(fragment.pagePager.currentItem + step, isInitialLoad = false)
        return true
    }
}
