package com.torsano.pager

internal class ParentClipPagerProvider(private val fragment: ClipDetailFragment) : () -> Any? {
    override fun invoke(): Any? {
        // Fails unless a parent fragment exists and is a ClipPagerFragment.
        return (fragment.parentFragment as ClipPagerFragment).sharedDependencies
    }
}
