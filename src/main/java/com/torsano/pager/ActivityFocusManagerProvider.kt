package com.torsano.pager

import com.torsano.focus.KeyboardFocusManager
import com.torsano.activity.StorytellerBaseActivity

internal class ActivityFocusManagerProvider(private val fragment: StoryFragment) : () -> KeyboardFocusManager? {
    override fun invoke(): KeyboardFocusManager? {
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
