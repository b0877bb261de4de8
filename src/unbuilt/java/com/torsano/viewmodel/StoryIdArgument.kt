package com.torsano.viewmodel

class StoryIdArgument(private val fragment: VideoPageFragment) : () -> String {
    override fun invoke(): String {
        val bundle = fragment.requireArguments()
        // Throws IllegalArgumentException with this message if ARG_STORY_ID is absent or null.
        return requireNotNull(bundle.getString("ARG_STORY_ID")) {
            "Bundle missing required extra: [storyId] ARG_STORY_ID"
        }
    }
}
