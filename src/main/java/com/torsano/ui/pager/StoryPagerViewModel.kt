package com.torsano.ui.pager

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.ads.ScopeId
import com.torsano.ads.StoriesDataModel
import com.torsano.ads.StorytellerDataSource
import com.torsano.config.ScopeComponent
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.InteractionSession
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.gestures.DragEvent
import com.torsano.pager.ConfigurationEvent
import com.torsano.f1.ClearLastIdJob
import com.torsano.f1.ClipCleaner
import com.torsano.f1.ClipCleanupWorker
import com.torsano.interaction.DefaultInteractionService
import com.torsano.interaction.InteractionService
import com.torsano.navigation.ScreenEventBus
import com.torsano.pager.ActionResultHandlerLambda
import com.torsano.pager.SaveUserActivityStatusUseCaseProvider
import com.torsano.pager.CloseRequest
import com.torsano.pager.MarkStoryAsAdRequesterUseCaseLookup
import com.torsano.pager.StoryListRepositoryLookup
import com.torsano.pager.StoryNavigatorLookup
import com.torsano.pager.StoryViewTrackerLookup
import com.torsano.q1.FlushActivitiesJob
import com.torsano.q1.DataSourceObserver
import com.torsano.q1.LastStoryInitializer
import com.torsano.q1.RequestFinishEvent
import com.torsano.q1.StoryCompletionHandler
import com.torsano.settings.ThemeProvider
import com.torsano.tracking.StoryViewTracker
import com.torsano.tracking.StoryPageChangeLambda
import com.torsano.tracking.StoryChangeRequestHandler
import com.torsano.tracking.PageStateUpdater
import com.torsano.tracking.StoryPageState
import com.torsano.tracking.pairwise
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal open class StoryPagerViewModel(
    val dataSource: StorytellerDataSource,
    val scopeId: ScopeId,
    val component: ScopeComponent,
    val playbackMode: PlaybackMode,
    private val interactionService: InteractionService,
    val eventBus: ScreenEventBus,
    private val ioScope: CoroutineScope,
) : ViewModel(), LifecycleObserver {
    val store: StoriesDataModel = dataSource.storiesDataModel

    // Child scope whose job is parented to the job of viewModelScope.
    val pagerScope = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext.job))

    /**
     * lazy() without a mode is synchronized, so each initializer runs on first access rather than
     * during construction, even though it is handed this.
     */
    val storyNavigator = lazy(StoryNavigatorLookup(this))

    private val lastStoryLazy = lazy(LastStoryInitializer(this))
    private val lastStory: ClipCleaner by lastStoryLazy

    private val adsRepositoryLazy = lazy(MarkStoryAsAdRequesterUseCaseLookup(this))

    private val pageLazy: Lazy<MutableStateFlow<Page>> = lazy { MutableStateFlow(currentPage ?: Page.EMPTY) }

    private val storyListLazy = lazy(StoryListRepositoryLookup(this))
    private val storyTrackerLazy = lazy(StoryViewTrackerLookup(this))
    val storyTracker: StoryViewTracker by storyTrackerLazy

    /**
     * Property initializers and init blocks run in textual order, so the properties declared
     * below, such as eventsFlow and stories, are still unset when these collectors are launched.
     */
    init {
        store
            .storyChanges
            .onCompletion(StoryCompletionHandler(this))
            .launchIn(viewModelScope)

        dataSource
            .scopeEvents
            .onEach(DataSourceObserver(this))
            .launchIn(viewModelScope)
    }

    val currentPage: Page?
        get() {
            // Only the read of pageHolders holds the store's monitor; the search below runs after
            // the lock is released.
            val pageHolders = synchronized(store) { store.storiesData }
            return pageHolders
                .values
                .firstOrNull { it.story.id == currentStory.id }
                ?.flow
                ?.value
        }

    /**
     * Never null: falls back to Story.EMPTY while the store has no current story.
     */
    val currentStory: Story
        get() = store.activeStory.value ?: Story.EMPTY

    private var isDataLoaded = false
    private var isFinishing = false
    private var isReady = false

    val isAdvancing = MutableStateFlow(false)

    private val visible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val paused: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val repositoryLazy = lazy(SaveUserActivityStatusUseCaseProvider(this))

    private var storyIndex = 0

    /**
     * With replay 0, events emitted while nothing collects are lost; beyond 8192 buffered, the
     * oldest are dropped, so tryEmit never suspends.
     */
    val eventsFlow: MutableSharedFlow<RequestFinishEvent> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 8192,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val pageEvents = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 8192,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val sharedPageEvents: SharedFlow<Any> = pageEvents.asSharedFlow()
    val playbackFlow: MutableStateFlow<Page?> = MutableStateFlow(null)
    /**
     * Late subscribers replay up to the 8192 most recent values.
     */
    private val sessionFlow = MutableSharedFlow<Any>(
        replay = 8192,
        extraBufferCapacity = 8192,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val sessionFlow2: SharedFlow<Any> = sessionFlow.asSharedFlow()

    /**
     * The stories shown by the pager, starting with two spacers until the first value arrives.
     */
    val stories: StateFlow<List<Story>> = store.pagerStories.map { listOf(Story.SPACER) + it + Story.SPACER }
        .stateIn(viewModelScope, SharingStarted.Eagerly, listOf(Story.SPACER, Story.SPACER))
    val storiesWithSpacers: StateFlow<List<Story>> get() = stories

    /**
     * Placed after stories so the log reads an initialized StateFlow, not null.
     */
    init {
        logger().log(
            "${javaClass.simpleName}: dataLoaded, stories = $stories, currentStory = ${currentStory.id}"
        )

        observeScreenEvents()
        startStoryTracking()
    }

    /**
     * Starts the story tracker on the pager's scope: the navigator's page requests and story events become its
     * page states (PageStateUpdater, StoryChangeRequestHandler; the story fragments move to the requested pages, the
     * activity to the opened story or closes: ScopeFlowLambda, StoryPagerEventHandler), and each move from one
     * state to the next is tracked (StoryPageChangeLambda). The first state is paired with an empty one, so it counts
     * as opened. trackDismissed stops the moves' collection (storyChangeJob).
     */
    private fun startStoryTracking() {
        val tracker = storyTracker
        tracker.coroutineScope = pagerScope
        tracker.analyticsScope = scopeId
        tracker.playbackMode = playbackMode
        tracker.storyStartTimeMillis = System.currentTimeMillis()
        val pageStates = MutableStateFlow(StoryPageState(currentStory, currentPage ?: Page.EMPTY, tracker.openedReason))
        tracker.adViewFlow = pageStates
        val navigator = storyNavigator.value
        val pageStateUpdater = PageStateUpdater(tracker)
        navigator.pageChangeRequests.onEach { pageStateUpdater(it) }.launchIn(pagerScope)
        val storyEventHandler = StoryChangeRequestHandler(tracker)
        navigator.storyChangeRequests.onEach { storyEventHandler(it) }.launchIn(pagerScope)
        val storyChange = StoryPageChangeLambda(tracker)
        @Suppress("UNCHECKED_CAST")
        tracker.storyChangeJob = pairwise(pageStates.filterNot { it.isEmpty }, StoryPageState(Story.EMPTY, Page.EMPTY, tracker.openedReason))
            .onEach { storyChange(it as Pair<StoryPageState, StoryPageState>) }
            .launchIn(pagerScope)
    }

    fun observeScreenEvents() {
        eventBus.events
            .onEach(ActionResultHandlerLambda(this))
            .launchIn(viewModelScope)
    }

    final override fun onCleared() {
        super.onCleared()
        (interactionService as DefaultInteractionService).interactionSessionHolder.session = InteractionSession.EMPTY
        // Read before either job is launched; ad stories never pass their own id.
        val last = if (currentStory.isAd) "" else currentStory.id
        val worker = lastStory as ClipCleanupWorker
        // viewModelScope is already cancelled when onCleared runs, so cleanup is launched on other
        // scopes. Reading lastStory may run its initializer here.
        worker.scope.launch(block = ClearLastIdJob(worker, last))
        ioScope.launch(block = FlushActivitiesJob(this))
    }

    /** Whether the pager is shown as playing; the activity sets it with its lifecycle. */
    val isPlayingState = MutableStateFlow(false)

    /** How far the current drag has moved the pager down, in px. */
    val dragState = MutableStateFlow(0f)

    /** The story fragments' drags, which the activity follows to drag the pager down and dismiss it. */
    val dragEvents = MutableSharedFlow<DragEvent>(extraBufferCapacity = 8192, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Set once the activity has been asked to close. */
    val isClosing = MutableStateFlow(false)
    var isActive = false

    fun closeStories(byUser: Boolean, reason: ClosedReason) = requestFinish(this, byUser, reason)

    /** The last configuration change of a tablet pager. */
    val configurationState = MutableStateFlow<ConfigurationEvent?>(null)

    /** The stories' data model, which the page view models read. */
    val storiesDataModel: StoriesDataModel get() = store

    /** The scope's ads coordinator (PagerDataLoader, StoryPagerPageCallback). */
    val adsCoordinator get() = dataSource.adsCoordinator

    /** The scope's theme, for the page fragments. */
    val themeProvider: ThemeProvider get() = dataSource.themeHolder

    /** The pager's last scroll state (ViewPager2.SCROLL_STATE_*) and whether a drag led to it. */
    var scrollState = 0
    var wasDragging = false

    /** True while the pager is not idle. */
    val scrollingState = MutableStateFlow(false)

    /** isReady turns true at the pager's first scroll state change (ReadyFlagSetter). */
    val readyFlags = ReadyFlags()

    class ReadyFlags {
        val isReady = MutableStateFlow(false)
    }

    /**
     * A dismissal on the screen event bus (Storyteller.dismissPlayer) closes the pager: the activity takes
     * the close request from the same bus. Emitted apart from the collector that calls this, which the bus
     * would otherwise wait for.
     */
    fun showResult(animate: Boolean, message: String?) {
        logger().log("${javaClass.simpleName}: showResult, animate = $animate, message = $message")
        viewModelScope.launch { eventBus.events.emit(CloseRequest(currentStory.id, animate)) }
    }

    /**
     * True while the activity holds the pager behind its play card, from onStart until onResume
     * (isPlayingState): the page view models wait for it to end before they play.
     */
    val isTransitioning: StateFlow<Boolean> get() = isPlayingState

    /** True once the pager is closing (isClosing): the pages stop playing. */
    val drainedFlow: StateFlow<Boolean> get() = isClosing

    companion object {
        private fun logger() = (ComponentHolder.getComponent() as StorytellerComponent).loggingService()

        @JvmStatic
        fun requestFinish(
            model: StoryPagerViewModel,
            isClosing: Boolean,
            reason: ClosedReason? = null,
            reasonText: String? = null,
        ) {
            var lastError = reasonText
            // A non-null reason wins. Its serializedValue is used, and reasonText only if that is
            // null.
            if (reason != null) {
                lastError = reason.serializedValue ?: reasonText
            }

            logger().log(
                "${model.javaClass.simpleName}: onRequestFinish, storyIndex = ${model.store.pagerStories.value.indexOf(model.currentStory)}, storyId = ${model.currentStory.id}",
                "Storyteller"
            )

            // -1 when the current story is not in the list, e.g. Story.EMPTY.
            val index = model.store.pagerStories.value.indexOf(model.currentStory)
            val storyId = model.currentStory.id
            model.currentPage?.playCardUri
            model.eventsFlow.tryEmit(
                RequestFinishEvent(index, storyId, lastError)
            )
        }
    }
}
