package com.torsano.focus

/** A screen that holds the focus overlay built while a hardware (QWERTY) keyboard is attached; null without one. */
interface OverlayHost {
    fun getOverlayHelper(): KeyboardFocusManager?
}
