/*
 * Reads the story id from the fragment's arguments under ARG_STORY_ID and throws
 * IllegalArgumentException when that key holds no string.
 */
package com.torsano.pager

class StoryIdArgument(private val fragment: StoryFragment) : () -> String {

    override fun invoke(): String {
        val bundle = fragment.requireArguments()
        val value = bundle.getString("ARG_STORY_ID")
        if (value == null) {
            throw IllegalArgumentException("Bundle missing required extra: [${"storyId"}] ${"ARG_STORY_ID"}")
        }
        return value
    }
}
