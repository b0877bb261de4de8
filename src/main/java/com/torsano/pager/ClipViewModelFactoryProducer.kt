/*
 * Builds a ClipViewModelFactory from the state held by a ClipDetailFragment, reading that state
 * only when invoke is called. Each call reads the fragment's current values afresh.
 */
package com.torsano.pager

import com.torsano.tracking.ClipViewTracker
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import com.torsano.ui.pager.ClipPagerViewModel
import com.torsano.config.ScopeComponent
import com.torsano.parcel.Clip

internal class ClipViewModelFactoryProducer(
    val fragment: ClipDetailFragment,
) : () -> ClipViewModelFactory {
    override fun invoke(): ClipViewModelFactory {
        val factory: StorytellerClipsControllerManager = fragment.clipsControllerManager
        val clipState: Clip = fragment.clip
        val clipPagerState: ClipPagerViewModel = fragment.clipPagerViewModel
        val switcherViewModel: ClipViewModel = fragment.switcherViewModel
        // This cast throws if collectionLazy is not a ScopeComponent.
        val collection: ScopeComponent = fragment.collectionLazy as ScopeComponent
        val isPreloaded: Boolean = fragment.isPreloaded
        // The tracker is the pager view model's.
        val tracker: ClipViewTracker = fragment.clipPagerViewModel.clipViewTracker
        // The arguments are passed by name, so their order here need not match the constructor's.
        return ClipViewModelFactory(
            clipViewModelFactory = factory,
            clip = clipState,
            isPreloaded = isPreloaded,
            clipPagerState = clipPagerState,
            switcherViewModel = switcherViewModel,
            creativeTracker = tracker,
            collection = collection,
        )
    }
}
