/*
 * Drives a video story page. playing follows base readiness unless the story is paused or
 * long-pressed, and it is exposed as the content state. buffering is set from the player's
 * readiness and buffering flags, but the buffering subscription lives only while the page is
 * ready. Each readiness value is cached under the page id, and mute state is refreshed on every
 * visibility change. Playback tracking starts at construction, and clearing releases the model
 * from the loading manager's preload service.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.DataSource
import com.torsano.loading.LoadingManager
import com.torsano.logging.Logger
import com.torsano.player.StorytellerPlayer
import com.torsano.preload.DefaultVideoPreloadService
import com.torsano.preload.StoryItemHolder
import com.torsano.scope.PageScope
import com.torsano.tracking.PlaybackTracker
import com.torsano.ui.pager.StoryViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class VideoViewModel(
    dataSource: DataSource,
    storyViewModel: StoryViewModel,
    storyId: String,
    pageId: String,
    scope: PageScope,
    loadingManager: LoadingManager,
    storytellerPlayer: StorytellerPlayer,
    loggingService: Logger
) : BasePageViewModel(dataSource, storyViewModel, storyId, pageId, scope, storytellerPlayer), StoryItemHolder {

    /**
     * Holds the current subscription to the player's buffering flow; it is replaced on each
     * readiness change.
     */
    private var playbackJob: Job? = null

    private val loadingManager = loadingManager
    private val storytellerPlayer = storytellerPlayer
    private val loggingService: Logger = loggingService

    init {
        PlaybackTracker(
            analytics,
            storytellerPlayer,
            story,
            pageIndex,
            page,
            viewModelScope
        ).start()
    }

    val playing = MutableStateFlow(false)
    val buffering = MutableStateFlow(false)
    val muted = MutableStateFlow(false)

    /**
     * Readiness must be exactly true; null counts as not ready.
     */
    private val state = combine(
        readiness(),
        storyViewModel.isPaused,
        storyViewModel.isLongPressing
    ) { contentState, isPaused, isLongPressing ->
        contentState == true && !isPaused && !isLongPressing
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    val errorState = MutableStateFlow<Any?>(null)

    /**
     * In this class only this page's id is written, so it holds at most one entry from here.
     */
    val cache = LinkedHashMap<String, Boolean?>()

    init {
        viewModelScope.launch {
            storytellerPlayer.isReady.first { it }
            // Clears buffering once the player first reports ready.
            buffering.value = false
        }

        state.onEach { shouldPlay ->
            playing.value = shouldPlay
        }.launchIn(viewModelScope)

        readiness().onEach { isReady ->
            cache[pageId] = isReady

            // Any readiness other than true, including null, stops both playing and buffering.
            if (isReady != true) {
                playing.value = false
                buffering.value = false
            }
        }.launchIn(viewModelScope)

        visibilityFlow().onEach {
            muted.value = storytellerPlayer.isMuted()
        }.launchIn(viewModelScope)

        // Buffering here means the page is ready but the player is not; the subscription below
        // also writes buffering, so the latest emission wins.
        readiness().combine(storytellerPlayer.isReady) { isReady, playerReady ->
            buffering.value = isReady == true && !playerReady
        }.launchIn(viewModelScope)

        // Follows the player's buffering only while the page is ready
        readiness().onEach { isReady ->
            playbackJob?.cancel()
            if (isReady == true) {
                playbackJob = storytellerPlayer.isBuffering
                    .onEach { isBuffering -> buffering.value = isBuffering }
                    .launchIn(viewModelScope)
            }
        }.launchIn(viewModelScope)
    }

    override val contentState: StateFlow<Boolean>
        get() = playing

    /**
     * The cast requires the loading manager's service to be a DefaultVideoPreloadService;
     * otherwise clearing throws ClassCastException.
     */
    override fun onCleared() {
        super.onCleared()
        (loadingManager.videoPreloadService as DefaultVideoPreloadService).release(this)
    }

    internal companion object
}
