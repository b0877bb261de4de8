/*
 * Builds a ClipViewModel whatever class is asked for, from the collection container's scope id,
 * the clip, the tracker and the controller manager.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.config.ScopeComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.parcel.Clip
import com.torsano.tracking.ClipViewTracker
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import com.torsano.ui.pager.ClipPagerViewModel

/** The clip page's view model factory: a ClipViewModel for the clip in the scope of [collection] (its scope container). */
internal class ClipViewModelFactory(
    private val clipViewModelFactory: StorytellerClipsControllerManager,
    private val clip: Clip,
    isPreloaded: Boolean,
    clipPagerState: ClipPagerViewModel,
    switcherViewModel: ClipViewModel,
    private val creativeTracker: ClipViewTracker,
    private val collection: ScopeComponent,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so asking for another class fails only where the caller uses the
     * result; a collection that is not a StorytellerComponentImpl throws at its cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ClipViewModel((collection as StorytellerComponentImpl).scopeId, clip, creativeTracker, clipViewModelFactory) as T
}
