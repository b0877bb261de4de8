package com.torsano.pager

import com.torsano.analytics.CreativeTracking
import com.torsano.config.ConfigHolder
import com.torsano.parcel.Clip

class ClipViewModelFactoryLambda3(
    val fragment: ClipDetailFragment,
) : () -> ClipViewModelImpl {
    /**
     * Reads each dependency from the fragment when called, so the view model gets the values
     * current at creation.
     */
    override fun invoke(): ClipViewModelImpl {
        val factory: ClipViewModelFactory = fragment.clipViewModelFactory
        val clipState: Clip = fragment.getClip()
        val clipPagerState: ClipPagerState = fragment.getClipPagerState()
        val switcherViewModel: ClipViewModel = fragment.switcherViewModel.value
        val collection: ConfigHolder = fragment.collectionLazy.value
        // Passed as a plain Boolean, so later changes do not reach this view model.
        val isPreloaded: Boolean = fragment.isPreloaded.value
        // The tracker comes from a separate getClipPagerState call.
        val tracker: CreativeTracking = fragment.getClipPagerState().tracker
        return ClipViewModelImpl(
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
