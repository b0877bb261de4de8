/*
 * Reads the required clip id string from the fragment's arguments under ARG_CLIP_ID, and throws
 * IllegalArgumentException when it is missing.
 */
package com.torsano.pager

internal class ClipIdArgument(
    private val fragment: ClipDetailFragment
) : () -> String {
    override fun invoke(): String {
        val bundle = fragment.requireArguments()
        val value = bundle.getString("ARG_CLIP_ID")
            ?: throw IllegalArgumentException("Bundle missing required extra: [clipId] ARG_CLIP_ID")

        return value
    }

}
