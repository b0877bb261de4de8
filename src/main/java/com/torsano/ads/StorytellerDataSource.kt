/*
 * Holds the story feed state for one SDK scope: it fetches stories through the story list
 * repository, pushes them with the user's read, poll and quiz status into StoriesDataModel, and
 * opens the story pager on a chosen story or page. Companion functions take the instance as a
 * parameter and share its mutable state (categories, pendingFilter, isPagerBound) and its two
 * tracked jobs, loadJob and eventJob. Each new load or event subscription cancels and replaces the
 * job stored before it, so only the latest one keeps running. Coroutines run in a lazily built IO
 * scope whose uncaught exceptions are re-emitted on scopeEvents.
 */
package com.torsano.ads

import android.content.Context
import android.content.Intent

import com.torsano.activity.ClipEvent
import com.torsano.activity.DataLoadEvent
import com.torsano.activity.InteractionEvent
import com.torsano.activity.InteractionRepoDelegate
import com.torsano.activity.StoryPagerActivityDelegate
import com.torsano.activity.StoryRepoDelegate
import com.torsano.activity.findActivity
import com.torsano.activity.isLandscapeTablet
import com.torsano.activity.isTablet
import com.torsano.ads2.PageAdEligibility
import com.torsano.ads2.PageAdUseCases
import com.torsano.ads2.StoryAdEligibility
import com.torsano.ads2.StoryAdUseCases
import com.torsano.ads2.StoriesAdsInitializer
import com.torsano.ads2.UpdatePagesWithAdsUseCase
import com.torsano.ads2.UpdateStoriesWithAdsUseCase
import com.torsano.clip.SearchInput
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.stories.Story
import com.torsano.feed.StoryAutoReloadConfig
import com.torsano.logging.LoggingService
import com.torsano.stories.UserStatusRepository
import com.torsano.stories.StoryListRepository
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.settings.ThemeProvider
import com.torsano.ui.list.StorytellerDelegatesCallbacks
import com.torsano.ui.pager.StoryPagerActivity
import com.torsano.ui.pager.StoryPagerActivityTablet
import com.torsano.ui.pager.StoryPagerActivityTabletLandscape

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * StorytellerDataSource is the centralized data source for the Storyteller SDK.
 */
class StorytellerDataSource internal constructor(
    private val storyRepoDelegate: StoryRepoDelegate,
    val interactionRepoDelegate: InteractionRepoDelegate,
    private val storyPagerActivityDelegate: StoryPagerActivityDelegate,
    private val statusRepo: UserStatusRepository,
    private val loggingService: LoggingService,
    private val storyService: StoryListRepository,
    val themeHolder: ThemeProvider,
    val storiesDataModel: StoriesDataModel,
    val storiesNavigator: StoryNavigator,
    private val loadAdsBetweenPagesUseCase: PageAdUseCases,
    private val loadAdsBetweenStoriesUseCase: StoryAdUseCases,
    private val updateStoriesWithAdsUseCase: UpdateStoriesWithAdsUseCase,
    private val updatePagesWithAdsUseCase: UpdatePagesWithAdsUseCase,
    private val shouldRequestAdForStoryUseCase: StoryAdEligibility,
    private val shouldRequestAdForPageUseCase: PageAdEligibility,
    removeNativeAdPageUseCase: StoriesAdsInitializer,
) {

    /**
     * Set only by enablePagerMode and never cleared in this class. When true, fetchStories ignores
     * pendingFilter and enterStory subscribes to delegate events.
     */
    private var isPagerBound = false

    var categories: List<String> = emptyList()
        set(value) {
            // A changed category list first clears the data model by loading empty stories and
            // status. It keeps the current sort order and uses the default auto-reload config, so
            // stale stories from the old categories are not shown until the next fetch. Assigning
            // an equal list skips the clear.
            if (value != field) {
                storiesDataModel.loadStories(
                    aStoryList = emptyList(),
                    aReadPages = emptySet(),
                    aPollVotes = emptySet(),
                    aQuizAnswers = emptyMap(),
                    sortAscending = storiesDataModel.sortAscending,
                    autoReloadConfig = StoryAutoReloadConfig.DEFAULT
                )
            }
            field = value
        }

    /**
     * With no replay, an exception emitted while nothing collects is dropped. Collectors also see
     * only exceptions that arrive after they subscribe.
     */
    val scopeEvents: MutableSharedFlow<Any> = MutableSharedFlow()
    /**
     * Being lazy, the scope is built on first use, after ioDispatcher and mainDispatcher below
     * have been initialised, even though they are declared later. The handler can refer to
     * dataSourceScope because it only runs after the lazy value exists.
     */
    val dataSourceScope: CoroutineScope by lazy {
        val handler = CoroutineExceptionHandler { _, exception ->
            dataSourceScope.launch(mainDispatcher) {
                scopeEvents.emit(exception)
            }
        }
        CoroutineScope(ioDispatcher + handler)
    }

    /**
     * Placeholder jobs let the first loadStories or subscribeToEvents call cancel unconditionally
     * without a null check.
     */
    private var loadJob: Job = Job()
    private var eventJob: Job = Job()

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

    /** Loads ads between the pager's stories and pages with this scope's ad use cases (the story pager reads it). */
    internal val adsCoordinator = lazy {
        // Assigned with = rather than by, so the property is the Lazy itself. Readers use .value,
        // which builds the coordinator once on first access.
        AdsCoordinator(
            storiesDataModel = storiesDataModel,
            main = mainDispatcher,
            loadAdsBetweenStoriesUseCase = loadAdsBetweenStoriesUseCase,
            loadAdsBetweenPagesUseCase = loadAdsBetweenPagesUseCase,
            updateStoriesWithAdsUseCase = updateStoriesWithAdsUseCase,
            updatePagesWithAdsUseCase = updatePagesWithAdsUseCase,
            shouldRequestAdForStoryUseCase = shouldRequestAdForStoryUseCase,
            shouldRequestAdForPageUseCase = shouldRequestAdForPageUseCase,
        )
    }

    private val dispatcherScope = lazy {
        CoroutineScope(Dispatchers.Default + Job())
    }

    internal var pendingFilter: SearchInput? = null

    private var isActive = true

    /**
     * Marks this data source as bound to the story pager.
     */
    fun enablePagerMode() {
        // Called before loads or enterStory for the effect to apply, since both read the flag at
        // call time.
        isPagerBound = true
    }

    companion object {

        /**
         * Loads stories within a child coroutine scope.
         */
        suspend fun reloadStories(
            sdk: StorytellerDataSource,
            refresh: Boolean,
            storyId: String? = null,
            collectionId: String? = null,
            categories: String? = null,
            isSilent: Boolean = false,
            callback: LoadStoriesCallback? = null,
        ) = coroutineScope {
            // coroutineScope makes the caller suspend until the fetch and the data model update
            // finish. A failure is thrown to the caller instead of reaching the scope's exception
            // handler.
            fetchStories(
                sdk,
                refresh = refresh,
                storyId = storyId,
                collectionId = collectionId,
                categories = categories,
            )
        }

        /**
         * Load stories into StorytellerDataSource. Results will be provided to a Lambda callback.
         */
        fun loadStories(
            sdk: StorytellerDataSource,
            storyId: String? = null,
            collectionId: String? = null,
            categories: String? = null,
            refresh: Boolean = false,
            afterLoadDone: (List<Story>?) -> Unit,
        ) = synchronized(sdk) {
            // Cancelling the previous load also stops its afterLoadDone collector, so an older
            // callback no longer fires once a new load starts. synchronized keeps the cancel and
            // replace steps atomic across threads.
            sdk.loadJob.cancel()
            // Runs on the IO dispatcher of dataSourceScope. An exception here goes to the handler
            // and then to scopeEvents.
            val job = sdk.dataSourceScope.launch {
                fetchStories(
                    sdk,
                    refresh = refresh,
                    storyId = storyId,
                    collectionId = collectionId,
                    categories = categories,
                )

                // A child of the load job, so it lives until the next loadStories cancels that
                // job. collectLatest keeps calling afterLoadDone on the main thread for the
                // current list and for every later emission, not just once.
                launch(sdk.mainDispatcher) {
                    sdk.storiesDataModel.storiesFlow.collectLatest { stories ->
                        afterLoadDone(stories)
                    }
                }
            }
            sdk.loadJob.cancel()
            // Stored so the next call can cancel both the fetch and its collector.
            sdk.loadJob = job
        }

        private suspend fun fetchStories(
            sdk: StorytellerDataSource,
            refresh: Boolean,
            storyId: String?,
            collectionId: String?,
            categories: String?,
        ) {
            // Pager mode always loads by categories. Otherwise a non-null pendingFilter switches
            // to a search load. For example, filter set and not pager-bound gives a search load,
            // while filter set and pager-bound still loads by categories.
            if (sdk.isPagerBound) {
                sdk.storyService.loadStories(
                    reset = refresh,
                    categoryIds = sdk.categories,
                )
            } else {
                // Read once into a local so the null check and the use see the same value, because
                // pendingFilter is a mutable var.
                val filter = sdk.pendingFilter
                if (filter != null) {
                    sdk.storyService.loadStories(
                        reset = refresh,
                        searchInput = filter,
                    )
                } else {
                    sdk.storyService.loadStories(
                        reset = refresh,
                        categoryIds = sdk.categories,
                    )
                }
            }
            // The fetched feed goes into the data model with the user's read pages, poll votes and
            // quiz answers.
            val status = sdk.statusRepo as UserStatusRepositoryImpl
            // lastResult is read after the load call returns, so the data model receives whatever
            // that call left there.
            val feed = sdk.storyService.lastResult
            // The cast above requires statusRepo to be UserStatusRepositoryImpl; any other
            // implementation fails with a ClassCastException before the model is updated.
            sdk.storiesDataModel.loadStories(
                feed.list, status.readPageIds, status.getReadAnswerIds(), status.getPollAnswers(),
                sdk.storiesDataModel.sortAscending, feed.autoReloadConfig,
            )
        }

        /**
         * Launch Storyteller Stories.
         */
        fun enterStory(
            sdk: StorytellerDataSource,
            context: Context,
            scope: ScopeId,
            storyId: String? = null,
            pageId: String? = null,
            unreadOnly: Boolean,
            openFirstIfEmpty: Boolean = false,
            playbackMode: PlaybackMode,
            animated: Boolean = true,
            isInSearch: Boolean,
            onError: (Error) -> Unit = {},
        ): Boolean {
            val models = sdk.storiesDataModel
            val target =
                when {
                    // Branch order sets priority: pageId wins over storyId, which wins over
                    // openFirstIfEmpty. For example, pageId "p2" found in story "s1" gives ("s1",
                    // "p2"). An unknown pageId gives null even when a valid storyId was also
                    // passed.
                    pageId != null -> {
                        val allStories = models.storiesFlow.value
                        val allPages = allStories.flatMap { it.pages }
                        val page = allPages.firstOrNull { it.id == pageId }
                        if (page != null) {
                            page.storyId to page.id
                        } else {
                            null
                        }
                    }

                    storyId != null -> {
                        val story = models.getStoryById(storyId)
                        if (story != null) {
                            story.id to null
                        } else {
                            null
                        }
                    }

                    openFirstIfEmpty -> {
                        // Reads pagerStories before it is rebuilt below, so "first" means the
                        // first story of the previous pager list.
                        val s = models.pagerStories.value.firstOrNull()
                        if (s != null) {
                            s.id to null
                        } else {
                            null
                        }
                    }

                    else -> {
                        null
                    }
                }

            // No target yields ContentNotFoundError and false, and no state has been changed yet.
            if (target == null) {
                onError(Error.ContentNotFoundError)
                return false
            }

            // The pager list is rebuilt from storiesState each time, dropping any earlier unread
            // filter.
            models.pagerStories.update {
                models.storiesState.value.map { it.story }
            }

            if (unreadOnly) {
                // Keeps unread stories plus the target even if it is read. For example, A (read),
                // B (unread) and C (read) with target C give [B, C].
                models.pagerStories.update { list -> list.filterNot { it.id != target.first && models.isStoryRead(it) } }
            }

            val (targetStoryId, targetPageId) = target

            // Check if the story exists in StoriesData
            if (!models.storiesData.containsKey(targetStoryId)) {
                sdk.loggingService.log(
                    "StoriesData does not contain storyId=$targetStoryId",
                    tag = "StoriesDataModel",
                )
                onError(Error.ListDoesNotHaveStoryWithIdError(Exception("storyId: $targetStoryId")))
                return false
            }

            // Proceed with entering the story
            val storyToEnter =
                models.pagerStories.value.firstOrNull { it.id == targetStoryId }
                    ?: error("enterStory could not find story to enter storyId=$targetStoryId")

            // Sets the active story before the page loop, so the page override below can read
            // activeStory.
            models.changeActiveStory(storyToEnter, false)
            // Every story in storiesData gets its starting page recomputed from read pages, quiz
            // pages and answered questions, not only the entered one.
            models.storiesData.values.forEach { storyData ->
                models.changeActivePage(
                    // Set the Page in the Story to the initial page id to render
                    models.getInitialPageUseCase.selectInitialPage(
                        storyData.story,
                        models.readPageIds,
                        models.quizData.mapValues { (_, quizData) -> quizData.pages },
                        models.getAnsweredQuestionIds(),
                    ),
                )
            }

            // Overwrite the stored current page if passed in as a one-time override
            targetPageId?.let { targetPage ->
                val currentStory =
                    models.activeStory.value
                        ?: error("enterStory currentStory is null")
                // Runs after the loop so an explicit page wins over the computed initial page. A
                // page id not in the active story leaves the computed page in place.
                currentStory.getPage(targetPage)?.let { models.changeActivePage(page = it) }
            }

            if (sdk.isPagerBound) {
                // A null scope makes the subscription run in dataSourceScope, replacing any
                // earlier subscription.
                sdk.subscribeToEvents(
                    scope = null,
                    onPagerActivityEvent = StorytellerDelegatesCallbacks.onPagerActivityEventCallback(),
                    onStoryEvent = StorytellerDelegatesCallbacks.onStoryEventCallback(null),
                    onInteractionEvent = StorytellerDelegatesCallbacks.onInteractionEventCallback(sdk.dataSourceScope),
                )
            }

            // By this point the data model has already been updated, so a non-activity context
            // throws after the state has changed.
            val activity = context.findActivity()
                ?: throw IllegalArgumentException("Context must be an activity")
            val activityClass =
                when {
                    // Landscape tablet is tested first, so it takes precedence over the plain
                    // tablet check.
                    activity.isLandscapeTablet -> StoryPagerActivityTabletLandscape::class.java
                    activity.isTablet -> StoryPagerActivityTablet::class.java
                    else -> StoryPagerActivity::class.java
                }

            val intent =
                Intent(context, activityClass).apply {
                    // Each branch smart-casts scope to one subtype before putExtra. Because the
                    // when is used as a value without else, every subtype of ScopeId must be
                    // listed or the code does not compile.
                    val builder =
                        when (scope) {
                            is ClipCollectionScope -> putExtra("ARG_SCOPE_ID", scope)
                            is SearchScope -> putExtra("ARG_SCOPE_ID", scope)
                            is ClipLoadEmpty -> putExtra("ARG_SCOPE_ID", scope)
                            is ActivityScopeId -> putExtra("ARG_SCOPE_ID", scope)
                        }
                    // putExtra returns the same Intent, so these extras land on the intent being
                    // built.
                    builder
                        .putExtra("ARG_PLAYBACK_MODE", playbackMode.mode)
                        .putExtra("ARG_IS_ANIMATED", animated)
                        .putExtra("ARG_IS_IN_SEARCH", isInSearch)

                    if (!animated) {
                        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                }

            // The pager's result is delivered to the calling activity's onActivityResult under
            // this request code.
            activity.startActivityForResult(intent, -549198803)
            return true
        }
    }

    override fun toString(): String {
        // Printing dataSourceScope forces its lazy creation if nothing has used it yet.
        return "StorytellerDataSource(categories=$categories, dataSourceScope=$dataSourceScope)"
    }

    fun subscribeToEvents(
        scope: CoroutineScope?,
        onPagerActivityEvent: (ClipEvent) -> Unit,
        onStoryEvent: (DataLoadEvent) -> Unit,
        onInteractionEvent: (InteractionEvent) -> Unit,
    ) {
        // Each callback runs on the dispatcher of the collecting scope, which is IO when
        // dataSourceScope is used.
        val pagerActivityEventFlow =
            storyPagerActivityDelegate.events.onEach { event ->
                onPagerActivityEvent(event)
            }
        val eventFlows =
            merge(
                storyRepoDelegate.events.onEach { event ->
                    onStoryEvent(event)
                },
                interactionRepoDelegate.events.onEach { event ->
                    onInteractionEvent(event)
                },
                pagerActivityEventFlow,
            )

        // The merged flow is collected in one coroutine, so events from the three delegates are
        // handled one at a time.
        val eventFlowsBuilder =
            eventFlows.launchIn(
                scope = scope ?: dataSourceScope,
            )

        // The new collection is launched before the old one is cancelled, so both can briefly be
        // active; afterwards only the latest subscription remains.
        eventJob.cancel()
        eventJob = eventFlowsBuilder
    }

}
