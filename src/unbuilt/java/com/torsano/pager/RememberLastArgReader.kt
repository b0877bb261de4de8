/*
 * Exposes a fragment argument as a zero-argument Boolean function, reading the bundle again on
 * each call.
 */
package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment

/**
 * Reads the remember-last argument from [StorytellerClipsFragment].
 */
class RememberLastArgReader(private val fragment: StorytellerClipsFragment) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Defaults to false when the key is absent; requireArguments throws if the fragment has no
        // arguments.
        return fragment.requireArguments().getBoolean("ARG_IS_REMEMBER_LAST", false)
    }
}
