/*
 * Reads the embedded category id string from the clips fragment's arguments, giving null when that
 * key is absent.
 */
package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment

internal class EmbeddedCategoryIdArg(private val fragment: StorytellerClipsFragment) {

    operator fun invoke(): String? {
        // requireArguments throws IllegalStateException when the fragment has no arguments bundle.
        val args = fragment.requireArguments()
        return args.getString("ARG_CLIP_EMBEDDED_CATEGORY_ID")
    }
}
