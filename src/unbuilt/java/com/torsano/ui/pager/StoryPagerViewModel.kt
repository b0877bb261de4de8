package com.torsano.ui.pager

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import com.torsano.d.DataSource
import com.torsano.d.StoryRepository
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.InteractionSession
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.f1.BaseViewModel
import com.torsano.gestures.DragEvent
import com.torsano.pager.ConfigurationEvent
import com.torsano.f1.ClearLastIdJob
import com.torsano.f1.ClipCleaner
import com.torsano.f1.ClipCleanupWorker
import com.torsano.i.DefaultInteractionService
import com.torsano.i.InteractionService
import com.torsano.k.StorytellerLogger
import com.torsano.l1.ScopeContainer
import com.torsano.q1.ClearStoryJob
import com.torsano.q1.CombinedPagerFlow
import com.torsano.q1.DataSourceObserver
import com.torsano.q1.LastStoryInitializer
import com.torsano.q1.LazyLInitializer
import com.torsano.q1.LazyMInitializer
import com.torsano.q1.LazyRInitializer
import com.torsano.q1.PageInitializer
import com.torsano.q1.PlaceholderInitializer
import com.torsano.q1.RequestFinishEvent
import com.torsano.q1.ScreenEventObserver
import com.torsano.q1.StoryCompletionHandler
import com.torsano.q1.StoryIdInitializer
import com.torsano.x1.ScreenEvents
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal open class StoryPagerViewModel(
    val dataSource: DataSource,
    private val scope: ScopeContainer,
    private val interactionService: InteractionService,
    private val screenEventsFlow: ScreenEvents,
    private val ioScope: CoroutineScope,
) : BaseViewModel(), LifecycleObserver {
    val store: StoryRepository = dataSource.createStore()

    // Child scope whose job is parented to the job of viewModelScope.
    val pagerScope = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext.job))

    /**
     * lazy() without a mode is synchronized, so each initializer runs on first access rather than
     * during construction, even though it is handed this.
     */
    private val idLazy = lazy(StoryIdInitializer(this))

    private val lastStoryLazy = lazy(LastStoryInitializer(this))
    private val lastStory: ClipCleaner by lastStoryLazy

    private val placeholderLazy = lazy(PlaceholderInitializer(this))

    private val pageLazy: Lazy<MutableStateFlow<Page>> = lazy(PageInitializer(this))

    private val lazyL = lazy(LazyLInitializer(this))
    private val lazyM = lazy(LazyMInitializer(this))

    /**
     * Property initializers and init blocks run in textual order, so the properties declared
     * below, such as eventsFlow and stories, are still unset when these collectors are launched.
     */
    init {
        store
            .completionFlow()
            .onCompletion(StoryCompletionHandler(this))
            .launchIn(viewModelScope)

        dataSource
            .events()
            .onEach(DataSourceObserver(this))
            .launchIn(viewModelScope)
    }

    val currentPage: Page?
        get() {
            // Only the read of pageHolders holds the store's monitor; the search below runs after
            // the lock is released.
            val pageHolders = synchronized(store) { store.pageHolders }
            return pageHolders
                .values
                .firstOrNull { it.story.id == currentStory.id }
                ?.pageFlow
                ?.value
        }

    /**
     * Never null: falls back to Story.EMPTY while the store has no current story.
     */
    val currentStory: Story
        get() = store.currentStoryFlow.value ?: Story.EMPTY

    private var isDataLoaded = false
    private var isFinishing = false
    private var isReady = false

    val isAdvancing = MutableStateFlow(false)

    private val visible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val paused: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val fuseLazy = lazy(LazyRInitializer(this))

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
    val stories: StateFlow<List<Story>> = CombinedPagerFlow(store.selectedFlow(), this)
        .stateIn(viewModelScope, SharingStarted.Eagerly, listOf(Story.SPACER, Story.SPACER))

    /**
     * Placed after stories so the log reads an initialized StateFlow, not null.
     */
    init {
        StorytellerLogger.logd(
            BaseViewModel.logger(),
            "${javaClass.simpleName}: dataLoaded, stories = $stories, currentStory = ${currentStory.id}"
        )

        observeScreenEvents()
    }

    fun observeScreenEvents() {
        screenEventsFlow.events
            .onEach(ScreenEventObserver(this))
            .launchIn(viewModelScope)
    }

    final override fun onCleared() {
        super.onCleared()
        (interactionService as DefaultInteractionService).state.session = InteractionSession.EMPTY
        // Read before either job is launched; ad stories never pass their own id.
        val last = if (currentStory.isAd) "" else currentStory.id
        val worker = lastStory as ClipCleanupWorker
        // viewModelScope is already cancelled when onCleared runs, so cleanup is launched on other
        // scopes. Reading lastStory may run its initializer here.
        worker.scope.launch(block = ClearLastIdJob(worker, last))
        ioScope.launch(block = ClearStoryJob(this))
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

    companion object {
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

            BaseViewModel.logger().log(
                "${model.javaClass.simpleName}: onRequestFinish, storyIndex = ${model.store.storiesFlow.value.indexOf(model.currentStory)}, storyId = ${model.currentStory.id}",
                "Storyteller"
            )

            // -1 when the current story is not in the list, e.g. Story.EMPTY.
            val index = model.store.storiesFlow.value.indexOf(model.currentStory)
            val storyId = model.currentStory.id
            model.currentPage?.playCardUri
            model.eventsFlow.tryEmit(
                RequestFinishEvent(index, storyId, lastError)
            )
        }
    }
}
