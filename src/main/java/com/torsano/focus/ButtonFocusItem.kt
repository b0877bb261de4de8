package com.torsano.focus

import android.content.Context
import androidx.compose.runtime.mutableStateOf

/**
 * Focusability starts as given; the action bar's modifiers set it from the item's visibility. A
 * click runs the callback whether or not the item is focused.
 */
internal class ButtonFocusItem constructor(
    internal var focusable: Boolean,
    internal val onClick: () -> Unit
): FocusItem {
    internal val focused = mutableStateOf(false)

    override fun click() {
        onClick()
    }

    override fun isFocusable(): Boolean {
        return focusable
    }

    override fun clearFocus() {
        focused.value = false
    }

    override fun requestFocus() {
        focused.value = true
    }

    /** The composable's focus, mirrored so the action bar draws this item's focus ring. */
    internal fun onFocusChanged(context: Context, hasFocus: Boolean) {
        focused.value = hasFocus
    }
}
