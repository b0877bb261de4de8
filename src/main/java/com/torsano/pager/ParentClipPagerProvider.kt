package com.torsano.pager

import com.torsano.focus.FocusManager2

internal class ParentClipPagerProvider(private val fragment: ClipDetailFragment) : () -> FocusManager2? {
    override fun invoke(): FocusManager2? {
        // Fails unless a parent fragment exists and is a ClipPagerFragment; null without a hardware keyboard.
        return (fragment.parentFragment as ClipPagerFragment).getKeyboardHelper()
    }
}
