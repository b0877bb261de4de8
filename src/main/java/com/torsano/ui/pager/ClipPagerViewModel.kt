package com.torsano.ui.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.torsano.tracking.ClipViewTracker as ClipsAnalyticsTracker
import androidx.lifecycle.ViewModel as BaseViewModel
import com.torsano.repository.ClipsRepository as ClipCleaner
import com.torsano.datasource.ClipsInMemoryDataSource as ClipRepository
import com.torsano.di.StorytellerComponentImpl as AppComponent
import com.torsano.navigation.ScreenEventBus as ScreenEvents
import com.torsano.logging.Logger
import com.torsano.domain.entities.Category
import com.torsano.parcel.Clip
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import com.torsano.player.PlaybackDefaults
import com.torsano.config.ScopeComponent as ScopeContainer
import com.torsano.prefs.PreferenceService as PreferencesStore
import com.torsano.ads.ScopeContainerManager as SessionCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel in charge of keeping track of all the information required for the pager to display its
 * content.
 */
class ClipPagerViewModel internal constructor(
    private val scopeContainer: ScopeContainer,
    private val clipsAnalyticsTracker: ClipsAnalyticsTracker,
    private val screenEventsFlow: ScreenEvents,
    private val ioScope: CoroutineScope,
) : BaseViewModel(), LifecycleObserver {

    /**
     * Throws ClassCastException at construction if scopeContainer is not an AppComponent.
     */
    private val repository: ClipRepository = (scopeContainer as AppComponent).clipRepository

    // Pager Data
    private val cleaner: ClipCleaner by lazy { (scopeContainer as AppComponent).clipCleaner }
    val pagerFlow by lazy { repository.clipsFlow() }
    val currentPageFlow by lazy { repository.clipFeedFlow() }
    /**
     * Starts eagerly, so currentPageFlow is created here despite being lazy.
     */
    val clipList: StateFlow<List<Clip?>> =
        currentPageFlow.map { it.clips }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList(),
        )
    val configFlow = (scopeContainer as AppComponent).displayConfigurationRepository.flow()

    private val sessionCache: SessionCache = (scopeContainer as AppComponent).sessionCache
    private val logger: Logger = (scopeContainer as AppComponent).logger
    private val preferences: PreferencesStore = (scopeContainer as AppComponent).preferencesStore

    // Current clip info
    private val uiState: StateFlow<Clip> = repository.currentClipFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = Clip.placeholder(),
        )

    // Id of the clip that follows the current one in the list, if any
    private val nextClipId: StateFlow<String?> = uiState.map { state ->
        val clips = clipList.value
        // Reads a snapshot of clipList only when the current clip changes, so a later list change
        // alone does not update this value. A clip that is missing or last in the list gives null.
        val index = clips.indexOfFirst { it?.id == state.id }
        if (index == -1) null else clips.getOrNull(index + 1)?.id
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    /**
     * True while the current clip is absent from the list, which includes the initial empty list.
     */
    private val isBusy: StateFlow<Boolean> = combine(clipList, uiState) { clips, state ->
        clips.none { it?.id == state.id }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false,
    )

    // Currently focused clip
    private val focusedIndex: StateFlow<Int> = uiState.combine(pagerFlow) { state, clips ->
        clips.indexOfFirst { it.id == state.id }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = -1,
    )

    // Application foreground state
    private val foregroundState = MutableStateFlow(true)
    private val foreground: StateFlow<Boolean> = foregroundState.asStateFlow()

    /**
     * After an upstream error, catch emits the default state once and the flow completes, so later
     * pages are not reflected.
     */
    val pagerState: StateFlow<PagerPlaybackState> = combine(pagerFlow, currentPageFlow) { clips, page ->
        PagerPlaybackState(clips = clips, currentPage = page)
    }
        .catch { emit(PlaybackDefaults.initialState) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = PlaybackDefaults.initialState,
        )

    private val resumedState = MutableStateFlow<Boolean?>(false)
    val pendingLike = MutableStateFlow<Boolean?>(false)

    private val worker by lazy {
        (scopeContainer as AppComponent).clipWorker
    }

    /**
     * Extra buffer with DROP_OLDEST means emitting never suspends. Once 8192 actions are waiting,
     * the oldest is discarded.
     */
    val events = MutableSharedFlow<UiAction>(extraBufferCapacity = 8192, onBufferOverflow = BufferOverflow.DROP_OLDEST)


    /**
     * Runs after all property initializers above, so uiState and the screen events flow are
     * already available.
     */
    init {
        observeScreenEvents()
        observeUiState()
    }

    fun getUiState(): StateFlow<Clip> = uiState


    fun getFocusedIndex(): StateFlow<Int> = focusedIndex
    fun getForeground(): StateFlow<Boolean> = foreground

    fun observeUiState() {
        uiState.onEach { clip -> clipsAnalyticsTracker.onClipChanged(clip) }
            .launchIn(viewModelScope)
    }

    fun observeScreenEvents() {
        screenEventsFlow.events.onEach { event -> clipsAnalyticsTracker.onScreenEvent(event) }
            .launchIn(viewModelScope)
    }

    /**
     * ViewModel & Lifecycle lifetime hooks
     */

    override fun onCleared() {
        // Runs on ioScope so the flush does not depend on viewModelScope, which is cancelled when
        // the ViewModel is cleared.
        ioScope.launch {
            clipsAnalyticsTracker.flush()
        }
        super.onCleared()

        // A placeholder clip's id is never handed to the cleaner; an empty string goes instead.
        val lastId = if (uiState.value.isPlaceholder) "" else uiState.value.id
        cleaner.clearLastId(lastId)
    }

    /**
     * These hooks run only if this object is added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumedState.value = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        resumedState.value = false
    }

    /** The pager's analytics tracker, which the clip players and the ad clip pages report to. */
    val clipViewTracker: ClipsAnalyticsTracker get() = clipsAnalyticsTracker

    /** The current clip, which the pager fragment keeps. */
    val clip: StateFlow<Clip> get() = uiState

    /** The current clip's position in the pager, which the fragment moves the pager to. */
    val currentIndex: StateFlow<Int> get() = focusedIndex

    /**
     * The feed type the fragment shows (set from its page type argument): the tracker's feed type,
     * which its analytics report.
     */
    val pageType: MutableStateFlow<EmbeddedClipsPageType> get() = clipsAnalyticsTracker.feedTypeState

    /**
     * True while a pager transition runs: the clip players hold playback and report the transition
     * (ClipShouldPlayLogLambda, PlayerStateMapper).
     */
    private val transitionState = MutableStateFlow(false)

    fun isPagerActive(): MutableStateFlow<Boolean> = transitionState

    /** Whether the pager is resumed (onResume / onPause below), which every clip player's playback needs. */
    @Suppress("UNCHECKED_CAST")
    fun pagerPlayerState(): StateFlow<Boolean> = resumedState as StateFlow<Boolean> // only the hooks set it, never null

    /** The current clip, which each clip player combines with its own state (PlayerStateMapper). */
    fun loadingState(): StateFlow<Clip> = uiState

    /** The pager's state as its fragment watches it. */
    val viewState: StateFlow<PagerPlaybackState> get() = pagerState

    /** The pager's current clip follows the page the pager settles on (ClipPageChangeCallback). */
    fun onPageSelected(position: Int) {
        pagerFlow.value.getOrNull(position)?.let { repository.select(it.id) }
    }

    /** The id of the category a category pager shows (the fragment's category argument). */
    val categoryId = MutableStateFlow<String?>(null)

    /** That category, as the current clip carries it: its display title heads the pager. */
    val category: StateFlow<Category?> = combine(uiState, categoryId) { clip, id ->
        clip.tags.firstOrNull { id != null && it.externalId == id }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    /** The title the pager's header shows. */
    val pageInfo = PageInfo()

    /** Whether something is shown over the pager's clips; each clip page follows it (ClipDetailFragment). */
    val overlayState = MutableStateFlow(false)

    companion object

}
