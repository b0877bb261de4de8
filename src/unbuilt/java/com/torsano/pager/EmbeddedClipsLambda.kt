package com.torsano.pager

/**
 * Reads through the delegate on each call, returning its current clips.
 */
internal class EmbeddedClipsLambda(private val embeddedClipsHost: ClipPagerViewModel) : () -> Any? {
    override fun invoke(): Any? = embeddedClipsHost.embeddedClipsDelegate.embeddedClips
}
