/*
 * Derives a single clip's playback state from several flows and starts the collectors that react
 * to it. isLoaded follows whether the clip's cache key is cached, isBuffering is set from outside,
 * and isPlayingChanged is the pager's isPagerActive flow; isPlaying combines all three. isPlaying
 * is then combined with the pager's player state, and PlayerActionEmitter is run on each result.
 * All collection runs in viewModelScope, so it starts when the view model is built and stops when
 * it is cleared.
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

import androidx.lifecycle.viewModelScope
import com.torsano.common.BaseClipViewModel
import com.torsano.config.ScopeComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.parcel.Clip
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class ClipPlayerViewModel(
    val clip: Clip,
    val clipPagerViewModel: ClipPagerViewModel,
    scopeContainer: ScopeComponent,
) : BaseClipViewModel() {
    companion object

    var hasStarted: Boolean = false

    var progressJob: Job? = null

    /**
     * The cast throws ClassCastException if the scope container is another ScopeComponent. Until
     * the cache flow emits, this holds false.
     */
    val isLoaded: StateFlow<Boolean> = (scopeContainer as StorytellerComponentImpl).settings
        .isCached(clip.cacheKey())
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val isBuffering: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isPlayingChanged: MutableStateFlow<Boolean> = clipPagerViewModel.isPagerActive()
    val playerAction: MutableStateFlow<StorytellerPlayerAction> = MutableStateFlow(StorytellerPlayerAction.IDLE)
    val playerActionState: StateFlow<StorytellerPlayerAction> = playerAction.asStateFlow()

    /**
     * Kotlin runs property initializers top to bottom, so isLoaded, isBuffering and
     * isPlayingChanged must be declared above this line. Declared below it, they would still be
     * null when combine is called.
     */
    val isPlaying =
        combine(
            combine(isLoaded, isBuffering, ClipCombineLambda(this)),
            isPlayingChanged,
            ClipShouldPlayLogLambda(this),
        ).stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Eager sharing keeps this flow collected for the whole scope, so PlayerActionEmitter runs on
     * every change even though nothing reads the value.
     */
    private val isActionPlaying =
        combine(isPlaying, clipPagerViewModel.pagerPlayerState(), ClipShouldPlayCheckLambda(this))
            .onEach(PlayerActionEmitter(this))
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The init block runs after every initializer above, so isPlaying and isLoaded are already set
     * here.
     */
    init {
        (scopeContainer as StorytellerComponentImpl).getPlaylist()
            .changes()
            .onEach(ClipFocusLambda(this))
            .launchIn(viewModelScope)
        StateFlowWrapper(isPlaying)
            .onEach(PlaybackTimestampReset(this))
            .launchIn(viewModelScope)
        isPlaying
            .onEach(PlaybackStateLambda(this))
            .launchIn(viewModelScope)
        // Launched in this view model's scope, so it follows this clip's lifetime.
        combine(clipPagerViewModel.loadingState(), isLoaded, PlaybackStateHandler(this))
            .launchIn(viewModelScope)
        combine(isPlayingChanged, clipPagerViewModel.loadingState(), PlayerStateMapper(this))
            .launchIn(viewModelScope)
    }

    /** The pager's view model, as the playback handlers read it. */
    val pagerViewModel: ClipPagerViewModel get() = clipPagerViewModel
}
