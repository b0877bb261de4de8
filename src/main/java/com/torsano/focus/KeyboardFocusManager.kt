/*
 * Moves a keyboard focus through a list of registered items: Tab steps to the next focusable item,
 * wrapping around, and Enter clicks the focused one. For an XmlFocusableItem it draws a
 * FocusOverlayView around the target view inside anchorGroup, or rootView when no anchor is set,
 * and removes the overlay when focus clears. Adding and removing the overlay is posted to the
 * group's message queue, so it happens after the current call returns. Each Tab restarts a
 * five-second FocusTimeoutEffect that clears focus. Arrow keys go to optional callbacks.
 */
package com.torsano.focus

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.UiThread
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * In order to use the focus manager, users of the SDK must manually register focusable items with
 * the manager to support app-specific behavior.
 */
class KeyboardFocusManager(val rootView: ViewGroup) {
    /**
     * List order is Tab order; addItem skips anything already present by equals, so each item
     * appears once.
     */
    private val items = mutableListOf<FocusItem>()
    /**
     * Index into items of the focused entry, or -1 when none; removeItem shifts it down when an
     * earlier entry is removed.
     */
    var focusIndex = -1
    var overlayView = FocusOverlayView(rootView.context)

    /**
     * The running timeout coroutine; it is cancelled and replaced on each Tab and cancelled by
     * clearFocus.
     */
    var pendingJob: Job? = null

    /**
     * Group that hosts the overlay instead of rootView; when set, the overlay's top margin is
     * raised by the screen height minus this group's height, plus the status bar.
     */
    var anchorGroup: ViewGroup? = null
    /**
     * When true, positionOverlay also subtracts the status-bar inset from the top margin.
     */
    var hasTopInset = false

    /**
     * Handlers for the D-pad keys; the key is consumed even when its handler is null.
     */
    var onDownKey: (() -> Unit)? = null
    var onUpKey: (() -> Unit)? = null

    var onLeftKey: (() -> Unit)? = null
    var onRightKey: (() -> Unit)? = null

    /**
     * focusIndex is left unchanged, so the next Tab resumes after the last focused item; only
     * FocusTimeoutEffect resets it to -1.
     */
    fun clearFocus() {
        if(focusIndex != -1) {
            items.getOrNull(focusIndex)?.clearFocus()
        }
        hideOverlay()
        with(pendingJob) {
            this?.cancel()
            pendingJob = null
        }
    }

    /**
     * For an XmlFocusableItem, platform focusability is switched off on its view and every
     * descendant before the item is added.
     */
    fun addItem(item: FocusItem) {
        if(items.contains(item)) {
            return
        }
        if(item is XmlFocusableItem) {
            disableFocus(item.view)
        }
        items.add(item)
    }

    fun addItems(newItems: List<FocusItem>) {
        newItems.forEach { item ->
            addItem(item)
        }
    }

    /**
     * Example: with [A,B,C] and focusIndex 2, removing A leaves [B,C] with index 1, so C stays
     * focused. Removing the focused item clears focus, but the index then points at whatever slid
     * into its slot.
     */
    fun removeItem(item: FocusItem) {
        if(focusIndex != -1 && items.getOrNull(focusIndex) == item) {
            clearFocus()
        }
        val removedIndex = items.indexOf(item)
        items.remove(item)
        if(removedIndex != -1 && removedIndex < focusIndex) {
            focusIndex--
        }
    }

    fun removeItems(list: List<FocusItem>) {
        list.forEach { item ->
            removeItem(item)
        }
    }

    @UiThread
    private fun detachOverlay(manager: KeyboardFocusManager, group: ViewGroup) {
        manager.overlayView.visibility = View.GONE
        group.removeView(manager.overlayView)
    }

    @UiThread
    private fun hideOverlay() {
        // Removal is posted, so it runs after work already queued on that group, including a
        // pending positionOverlay.
        val group: ViewGroup = anchorGroup ?: rootView
        group.post { detachOverlay(this, group) }
    }

    @UiThread
    private fun positionOverlay(
        overlayView: FocusOverlayView,
        group: ViewGroup,
        view: View,
        location: IntArray,
        anchorOffset: Int,
        manager: KeyboardFocusManager,
        topInset: Int,
    ) {
        // Detach the overlay from it's parent first
        (overlayView.parent as? ViewGroup)?.removeView(overlayView)
        group.removeView(overlayView)
        group.addView(overlayView)
        // Example: at density 2 the padding is 8 px, so a 100x40 view at (50,300), with no anchor
        // or inset, gets a 108x48 overlay at margins (42,292).
        val padding = (4 * group.resources.displayMetrics.density).toInt()

        val overlayWidth = view.width + padding
        val overlayHeight = view.height + padding
        val layoutParams = FrameLayout.LayoutParams(
            overlayWidth,
            overlayHeight
        ).apply {
            leftMargin = location[0] - padding
            // Screen coordinates are moved into the group's frame by subtracting the anchor offset
            // and, when hasTopInset is set, the status-bar height.
            topMargin = location[1] - padding - anchorOffset - if (manager.hasTopInset) topInset else 0
        }

        overlayView.layoutParams = layoutParams
        overlayView.bringToFront()
        overlayView.visibility = View.VISIBLE
    }

    /**
     * Only an XmlFocusableItem gets an overlay; for other item types this does nothing.
     */
    private fun showOverlayAt(item: FocusItem?) {
        if(item is XmlFocusableItem) {
            val view = item.view

            val location = IntArray(2)
            // The location is read now, before the post, so the overlay goes where the view was
            // when focus moved.
            view.getLocationOnScreen(location)

            val rootWindowInsets: WindowInsetsCompat? = ViewCompat.getRootWindowInsets(rootView)
            // Zero when there are no root insets, for example when the root view is not attached.
            val statusBarHeight = rootWindowInsets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

            val group = this.anchorGroup
            val anchorGroup = this.anchorGroup ?: rootView
            // Calculate the amount to shift the overlay upward
            val offsetAmount = if(group == null) {
                // Don't shift if there is no anchor view
                0
            } else {
                val anchorHeight = group.height
                val displayMetrics = rootView.resources.displayMetrics
                val screenHeight = displayMetrics.heightPixels.toFloat()

                // Get Coordinates relative to the window (not the screen)
                val anchorOffsetFromBottom = screenHeight - anchorHeight
                // Example: a 2000 px screen, a 600 px anchor and a 50 px status bar give 1450,
                // which places the anchor flush with the bottom of the screen.
                anchorOffsetFromBottom.toInt() + statusBarHeight
            }

            val topInset = statusBarHeight
            // Posted so the overlay is attached and laid out from the anchor's queue, not during
            // key handling.
            anchorGroup.post {
                positionOverlay(overlayView, anchorGroup, view, location, offsetAmount, this, topInset)
            }
        }
    }

    /**
     * Reacts only on key release and returns true for Tab, Enter and the four arrows; any other
     * key and every key-down returns false, so the caller can pass it on.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean {
        if(event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_TAB -> {
                    clearFocus()
                    if (items.isNotEmpty()) {
                        // Track what we already searched so that if it wraps around, we know when to stop
                        val startIndex = if (focusIndex in items.indices) focusIndex else items.lastIndex
                        var foundNextItem = false
                        do {
                            // Example: with 3 items and focusIndex -1 the start is index 2, so the
                            // loop checks 0, 1, then 2 and stops. From index 2 with only item 0
                            // focusable, it stops at 0.
                            focusIndex = (focusIndex + 1) % items.size
                            foundNextItem = items.getOrNull(focusIndex)?.isFocusable() == true
                        } while (startIndex != focusIndex && !foundNextItem)

                        // When nothing is focusable, focusIndex ends on the start index and no
                        // item is focused or highlighted.
                        if(foundNextItem) {
                            items.getOrNull(focusIndex)?.requestFocus()
                            showOverlayAt(items.getOrNull(focusIndex))
                        }

                        // Cancel and reapply focus timeout to reset the timer
                        with(pendingJob) {
                            this?.cancel()
                            pendingJob = null
                        }
                        // The timer restarts on every Tab while items exist, even when no
                        // focusable item was found.
                        pendingJob = CoroutineScope(Dispatchers.Main).launch {
                            FocusTimeoutEffect(this@KeyboardFocusManager).run()
                        }
                    }
                    return true
                }

                KeyEvent.KEYCODE_ENTER -> {
                    // Focus is cleared before the click and focusIndex stays, so a later Tab
                    // continues from here; the timeout job keeps running.
                    if (focusIndex != -1) {
                        items.getOrNull(focusIndex)?.clearFocus()
                        items.getOrNull(focusIndex)?.click()
                    }
                    hideOverlay()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    onUpKey?.invoke()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    onDownKey?.invoke()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    onLeftKey?.invoke()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    onRightKey?.invoke()
                    return true
                }
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun disableFocus(view: View) {
            // Recurses depth first, so every descendant loses both focusable flags, not just the
            // root.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    disableFocus(view.getChildAt(i))
                }
            }
            view.isFocusable = false
            view.isFocusableInTouchMode = false
        }
    }
}
