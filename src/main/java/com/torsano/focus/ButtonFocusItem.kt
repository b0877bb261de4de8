package com.torsano.focus

import androidx.compose.runtime.mutableStateOf

/**
 * Focusability is fixed at construction. A click runs the callback whether or not the item is
 * focused.
 */
internal class ButtonFocusItem constructor(
    private var focusable: Boolean,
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
}
