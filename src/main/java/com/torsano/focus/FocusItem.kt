package com.torsano.focus

/** One thing the keyboard focus manager can move to and click: a Compose button or a view. */
interface FocusItem {
    fun click()

    fun isFocusable(): Boolean

    fun clearFocus()

    fun requestFocus()
}

/** Outside a screen that provides one, there is no focus manager. */
object FocusDefaults {
    val defaultFactory: () -> KeyboardFocusManager? = { null }
}
