/*
 * Reads the required ARG_STORY_ID string from the fragment's arguments, throwing when the
 * arguments bundle or that value is absent.
 */
package com.torsano.viewmodel

import androidx.fragment.app.Fragment

class StoryIdArgument(private val fragment: Fragment) : () -> String {
    override fun invoke(): String {
        val bundle = fragment.requireArguments()
        return requireNotNull(bundle.getString("ARG_STORY_ID")) {
            "Bundle missing required extra: [storyId] ARG_STORY_ID"
        }
    }
}
