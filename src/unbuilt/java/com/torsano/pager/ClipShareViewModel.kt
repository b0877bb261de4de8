/*
 * Exposes fixed visibility and count flows. Each share call looks up the scope's sharer anew, then
 * shares from the view model's coroutine scope.
 */
package com.torsano.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.ads.ScopeId
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.parcel.Clip
import com.torsano.search.ClipSharer
import com.torsano.tracking.ClipViewTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The share button of one clip: shares its link through the scope's ClipSharer. Clips carry no
 * share count, so the count is 0.
 */
class ClipShareViewModel(
    val scope: ScopeId,
    val clip: Clip,
    val clipViewTracker: ClipViewTracker,
) : ViewModel() {

    /** Ads show no share button. */
    val shouldShowShare: StateFlow<Boolean> = MutableStateFlow(!clip.isAd)

    val shareCount: StateFlow<Int> = MutableStateFlow(0)

    fun share() {
        // The cast throws ClassCastException unless the held component is a StorytellerComponent
        // and the scope's existing container is a StorytellerComponentImpl.
        val container = (ComponentHolder.get() as StorytellerComponent).scopeContainerManagerProvider.get()
            .existingContainerOf(scope) as StorytellerComponentImpl
        val sharer = container.clipSharerProvider.get() as ClipSharer
        viewModelScope.launch {
            // The index, feed type and visible count are read when the coroutine runs, not when
            // share is called, and the job is cancelled with the view model.
            sharer.shareLink(
                clip,
                clipViewTracker.getClipIndex(clip),
                scope,
                clipViewTracker.feedTypeState.value,
                clipViewTracker.getVisibleClipCount(),
            )
        }
    }
}
