package com.torsano.pager

import com.torsano.focus.FocusManager2
import com.torsano.activity.StorytellerBaseActivity

internal class HostCallbackProvider(private val fragment: StoryFragment) : () -> FocusManager2? {
    override fun invoke(): FocusManager2? {
        // Throws if the fragment is detached, and returns null when the activity is not a
        // StorytellerBaseActivity (the activities that hold the focus overlay).
        val activity = fragment.requireActivity()
        return if (activity is StorytellerBaseActivity) {
            activity.focusManager
        } else {
            null
        }
    }
}
