/*
 * Shows an image page for a fixed time using a PageTimer. The timer runs only while the story is
 * not loading, the page is ready, the image has loaded and the story is visible. It pauses
 * otherwise and resets when the page is no longer visible. Each progress tick updates the story's
 * progress and ad tracking, and the end of the timer reports the page as finished.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.DataSource
import com.torsano.di.ScopeContainer
import com.torsano.player.StorytellerPlayer
import com.torsano.timer.PageTimer
import com.torsano.ui.pager.StoryViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ImageViewModel(
    dataSource: DataSource,
    storyViewModel: StoryViewModel,
    storyId: String,
    pageId: String,
    scope: ScopeContainer,
    storytellerPlayer: StorytellerPlayer,
) : BasePageViewModel(dataSource, storyViewModel, storyId, pageId, scope, storytellerPlayer) {

    /**
     * Backs contentState; the timer runs only while this is true.
     */
    val loadedState = MutableStateFlow(false)

    /**
     * Times the showing of the image for the duration of the [Page].
     */
    val timer = PageTimer(viewModelScope)

    override val contentState: StateFlow<Boolean>
        get() = loadedState

    init {

        // Page duration scaled by 1,000, so a duration of 5 becomes 5000.
        timer.setDuration(page.duration.toLong() * 1_000L)

        timer.reset()

        // One tick feeds both the story progress and the ad quartile tracking.
        timer.setListener { progress ->
            storyViewModel.updateProgress(progress)
            trackAdProgress(progress)
        }
        timer.setOnFinished { storyViewModel.onPageFinished(pageId) }

        val stateFlow = combine(storyViewModel.loadingState, isReady, loadedState, storyViewModel.visibilityState) {
            loading, ready, loaded, visible ->
                    !loading && ready && loaded && visible
                }

        isReady
            .onEach { ready ->
                if (ready) {
                    // Pauses the shared player when this image page becomes ready.
                    storytellerPlayer.pause()
                }
            }
            .launchIn(viewModelScope)

        // The timer is paused rather than reset here, so a brief loading flicker resumes from
        // where it stopped.
        stateFlow
            .onEach { running ->
                if (running) {
                    timer.start()
                } else {
                    timer.pause()
                }
            }
            .launchIn(viewModelScope)

        visibility
            .onEach { visible ->
                if (!visible) {
                    // A page that leaves the screen or stops being current restarts from zero next
                    // time.
                    timer.reset()
                }
            }
            .launchIn(viewModelScope)
    }

    companion object
}
