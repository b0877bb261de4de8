/*
 * Reads the embedded flag from the fragment's arguments, or false if the key is absent;
 * requireArguments throws when the fragment has no arguments.
 */
package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment

class ClipsFragmentEmbeddedArg(
    val fragment: StorytellerClipsFragment,
) : () -> Boolean {
    override fun invoke(): Boolean = fragment.requireArguments().getBoolean("ARG_CLIP_IS_EMBEDDED", false)
}
