/*
 * Returns the pager view model's embedded clips, read afresh on each call.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

internal class EmbeddedClipsLambda(private val embeddedClipsHost: ClipPagerViewModel) : () -> Any? {
    override fun invoke(): Any? = embeddedClipsHost.embeddedClipsDelegate.embeddedClips
}
