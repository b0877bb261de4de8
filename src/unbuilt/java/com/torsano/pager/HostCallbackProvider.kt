package com.torsano.pager

import com.torsano.focus.FocusManager2
import com.torsano.focus.OverlayHost

internal class HostCallbackProvider(private val fragment: ClipPagerHost) : () -> FocusManager2? {
    override fun invoke(): FocusManager2? {
        // Throws if the fragment is detached, and returns null when the activity is not an
        // OverlayHost.
        val activity = fragment.requireActivity()
        return if (activity is OverlayHost) {
            activity.focusManager()
        } else {
            null
        }
    }
}
