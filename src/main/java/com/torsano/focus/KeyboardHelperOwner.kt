package com.torsano.focus

/** A screen that holds the focus helper built while a hardware (QWERTY) keyboard is attached; null without one. */
interface KeyboardHelperOwner {
    fun getKeyboardHelper(): KeyboardFocusManager?
}
