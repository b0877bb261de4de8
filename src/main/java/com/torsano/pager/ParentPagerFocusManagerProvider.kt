package com.torsano.pager

import com.torsano.focus.KeyboardFocusManager

internal class ParentPagerFocusManagerProvider(private val fragment: ClipDetailFragment) : () -> KeyboardFocusManager? {
    override fun invoke(): KeyboardFocusManager? {
        // Fails unless a parent fragment exists and is a ClipPagerFragment; null without a hardware keyboard.
        return (fragment.parentFragment as ClipPagerFragment).getKeyboardHelper()
    }
}
