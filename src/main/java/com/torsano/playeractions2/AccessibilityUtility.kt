/*
 * Sends a one-off TYPE_ANNOUNCEMENT event carrying the given text through the system accessibility
 * manager.
 */
package com.torsano.playeractions2

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/** Speaks a text through the screen reader, when one is on. */
internal object AccessibilityUtility {
    fun announceText(context: Context, text: String) {
        val manager = context.getSystemService(AccessibilityManager::class.java) ?: return
        // AccessibilityManager.sendAccessibilityEvent throws IllegalStateException when
        // accessibility is disabled, so this check must come first.
        if (!manager.isEnabled) return
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.text.add(text)
        manager.sendAccessibilityEvent(event)
    }
}
