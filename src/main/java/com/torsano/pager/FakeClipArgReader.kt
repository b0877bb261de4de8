/*
 * Returns the fragment's ARG_CLIP_IS_FAKE argument, or false when absent.
 */
package com.torsano.pager

class FakeClipArgReader(
    private val fragment: ClipDetailFragment,
) : () -> Boolean {
    override fun invoke(): Boolean = fragment.requireArguments().getBoolean("ARG_CLIP_IS_FAKE", false)
}
