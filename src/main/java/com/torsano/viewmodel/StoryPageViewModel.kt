/*
 * Page view model that drives the page's progress timer and readiness. At construction it sizes a
 * ProgressTimer from the page duration and attaches a tick callback. It then feeds a combined flow
 * of story activity, current-page status, readiness and visibility into the timer collector.
 * Separate collectors react to the page's current status and to story events. All of them run in
 * viewModelScope and end when the view model is cleared.
 */
package com.torsano.viewmodel

import androidx.lifecycle.viewModelScope
import com.torsano.ads.StorytellerDataSource
import com.torsano.config.ScopeComponent
import com.torsano.pager.StoryPageViewModel as StoryViewModel
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.timer.ProgressTimer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class StoryPageViewModel(
        dataSource: StorytellerDataSource,
        storytellerPlayer: StorytellerPlayerBase,
        scope: ScopeComponent,
        storyViewModel: StoryViewModel,
        storyId: String,
        pageId: String,
) : BasePageViewModel(
        dataSource,
        storytellerPlayer,
        scope,
        storyViewModel,
        storyId,
        pageId,
) {
    /**
     * Starts false. loadingState exposes it read-only, and mutableReadyState() gives writable
     * access.
     */
    val ready: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val progressTimer: ProgressTimer

    init {
        val timer = ProgressTimer(viewModelScope)
        // durationMs is the duration times 1000 as a Long; for example, a duration of 5 gives
        // 5000.
        timer.durationMs = page.duration * 1000L
        timer.reset()
        timer.onTick = ProgressCallback(this, timer, storyViewModel)
        progressTimer = timer

        // combine emits only after all four flows have produced a value, then again whenever any
        // one changes, passing the latest values to PlaybackCombiner.
        val combinedState = combine(
            storyViewModel.storyActiveFlow(),
            pageStateFlow(),
            mutableReadyState(),
            storyViewModel.visibilityState,
            PlaybackCombiner(),
        )

        pageStateFlow()
            .onEach(PageLaunchCollector(this, storytellerPlayer))
            .launchIn(viewModelScope)

        combinedState
            .onEach(PageTimerCollector(this))
            .launchIn(viewModelScope)

        eventFlow
            .onEach(StoryEventCollector(this, storyViewModel))
            .launchIn(viewModelScope)
    }

    override val loadingState: StateFlow<Boolean>
        get() = ready

    /**
     * Returns the same instance as ready, so writes through it are visible in loadingState.
     */
    fun mutableReadyState(): MutableStateFlow<Boolean> {
        return ready
    }

    /** Whether this page is the current page of the pager's active story. */
    fun pageStateFlow(): StateFlow<Boolean> = storyPageFlow

    companion object
}
