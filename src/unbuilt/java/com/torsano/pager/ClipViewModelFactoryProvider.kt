package com.torsano.pager

internal class ClipViewModelFactoryProvider(private val owner: ClipDetailFragment) {

    operator fun invoke(): ClipFollowViewModelFactory2 {
        val factory = owner.clipFollowViewModelFactory
        val clip = owner.clip
        val scope = owner.clipArgs
        val tracker = owner.clipPagerState.tracker
        // Scope is passed before clip, the reverse of the order they are read in above.
        return ClipFollowViewModelFactory2(factory, scope, clip, tracker)
    }
}
