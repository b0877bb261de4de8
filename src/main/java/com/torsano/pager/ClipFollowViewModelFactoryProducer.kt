/*
 * Builds a ClipFollowViewModelFactory2 on each call from the owning fragment's source manager,
 * arguments, clip and the pager view model's view tracker.
 */
package com.torsano.pager

internal class ClipFollowViewModelFactoryProducer(private val owner: ClipDetailFragment) : () -> ClipFollowViewModelFactory2 {

    override operator fun invoke(): ClipFollowViewModelFactory2 {
        val factory = owner.clipSourceManager
        val clip = owner.clip
        val scope = owner.clipArgs
        val tracker = owner.clipPagerViewModel.clipViewTracker
        // The constructor takes the arguments before the clip.
        return ClipFollowViewModelFactory2(factory, scope, clip, tracker)
    }
}
