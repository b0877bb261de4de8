/*
 * Drives one story page: it works out from several flows whether the page should play, marks the
 * page read when it becomes current, and reports ad progress. The constructor looks up the story
 * by storyId and the page by pageId, and falls back to empty values when either is missing. Pager
 * pause state, the data model's current page and the pager's drained flow are merged into
 * StateFlows started eagerly in viewModelScope, so they hold live values from construction on. Two
 * init collectors call onPaused when controls show and onResume when the page becomes current, but
 * only on non-ad pages. trackAdProgress expects progress values fed in order, because each ad
 * milestone fires when progress crosses it.
 */
package com.torsano.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.lifecycle.viewModelScope

import com.torsano.ads.StoriesDataModel
import com.torsano.ads.StoryData
import com.torsano.ads.StoryNavigator
import com.torsano.ads.StorytellerDataSource
import com.torsano.clip.SearchFilterSerializer
import com.torsano.config.ScopeComponent
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.feed.findCategory
import com.torsano.pager.StoryPageViewModel
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.tracking.AdAnalyticsTracker
import com.torsano.tracking.PlayerTrackerMarker
import com.torsano.tracking.PixelSender

import kotlin.Lazy
import kotlin.lazy

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

internal abstract class BasePageViewModel(
    val dataSource: StorytellerDataSource,
    protected val storytellerPlayer: StorytellerPlayerBase,
    val scope: ScopeComponent,
    private val storyViewModel: StoryPageViewModel,
    private val storyId: String,
    private val pageId: String,
) : ViewModel(), LifecycleObserver {

    /**
     * Subclasses supply their own loading signal.
     */
    abstract val loadingState: StateFlow<Boolean>

    private val pausedState = MutableStateFlow(false)
    val storiesDataModel: StoriesDataModel = dataSource.storiesDataModel
    private val pageDataModel: StoryNavigator = dataSource.storiesNavigator
    /**
     * An unknown storyId yields the story of StoryData.EMPTY, so later reads of story do not fail.
     */
    val story: Story = (storiesDataModel.storiesData[storyId] ?: StoryData.EMPTY).story
    /**
     * Is -1 when the story is not among pagerStories.
     */
    val pageIndex: Int = storiesDataModel.pagerStories.value.indexOfFirst { it.id == storyId }

    init {
        story.pages.firstOrNull { it.id == pageId }
    }

    // The pager plays while it is not paused (StoryPagerViewModel.paused).
    val playbackState = storyViewModel.storyPager.paused.map { !it }
    /**
     * Falls back to Page.EMPTY when the story has no page with pageId.
     */
    val page: Page = story.getPage(pageId) ?: Page.EMPTY
    private val pausedFlow = MutableStateFlow(false)
    /**
     * Starts false, and becomes true only after onResume sets pausedFlow while the pager is not
     * paused.
     */
    private val storyPagesState = combine(pausedFlow, playbackState) { isResumed, isPlaying ->
        isResumed && isPlaying
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * A null current page maps to null, which never equals the pair, so the value is false.
     */
    val storyPageFlow: StateFlow<Boolean> = storiesDataModel.pageFlow
        .map { page -> page?.let { Pair(it.storyId, it.id) } == Pair(storyId, pageId) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * True for any page of this story, not only this page.
     */
    private val storyPagerFlow = storiesDataModel.pageFlow
        .map { it?.storyId == storyId }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    private val controlsPlayingFlow = storyViewModel.storyPager.drainedFlow
    /**
     * For example, resumed, playing, current and not drained gives true. Drained alone turns it
     * false.
     */
    val combinedState: StateFlow<Boolean> = combine(
        storyPagesState,
        storyPageFlow,
        controlsPlayingFlow
    ) { isPlaying, isActive, isDrained ->
        isPlaying && isActive && !isDrained
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * This flow is cold, not a StateFlow. combine waits for every source's first value, so nothing
     * is emitted until a page event matching pageId arrives. After that, a change in any source
     * re-evaluates it.
     */
    val eventFlow: Flow<Boolean> =
        combine(
            storyViewModel.pageEvents().filter { it == pageId },
            storyViewModel.visibilityState,
            storyViewModel.shareLoadingState,
            controlsPlayingFlow,
            combinedState,
        ) { _, isVisible, isShareLoading, isDrained, isActive ->
            isActive && isVisible && !isShareLoading && !isDrained
        }

    // The scope's player tracker (ScopePlayerLambda).
    val playerState: PlayerTrackerMarker by lazy {
        // Built on first access only.
        ScopePlayerLambda(this)() as PlayerTrackerMarker
    }
    /**
     * Lazy, so the PixelSender is created on the first ad event. The scope must be a
     * StorytellerComponentImpl for the scopeId cast to succeed.
     */
    protected val adTrackerLazy: Lazy<AdAnalyticsTracker> = lazy {
        val component = ComponentHolder.getComponent() as StorytellerComponent
        PixelSender(
            (scope as StorytellerComponentImpl).scopeId,
            component.preferenceServiceProvider.get(),
            dataSource.interactionRepoDelegate,
            component.interactionService.get(),
            component.interactionsDaemonController.get(),
        )
    }
    /**
     * Progress from the previous call, so that each milestone fires when progress crosses it.
     */
    private var lastProgress = 0f

    /**
     * Starts true, and is true whenever this page is not current or the pager is paused.
     */
    val controlsState: StateFlow<Boolean> = combine(
        storyPageFlow,
        playbackState
    ) { isActive, isPlaying ->
        !isActive || !isPlaying
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    /**
     * Resolves a PlayerViewModel from storyViewModel's store on first access.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(storyViewModel).get<PlayerViewModel>()
    }
    /**
     * Starts as an idle Job, so cancelling it before the first onResume has no effect. Each
     * onResume replaces it.
     */
    var progressJob: Job = Job()

    init {
        // Because controlsState starts true, this calls onPaused at once for non-ad pages.
        controlsState.onEach { controlsVisibility ->
            if (controlsVisibility && !page.isAd) {
                onPaused()
            }
        }.launchIn(viewModelScope)

        storyPageFlow.onEach {
            // storyPageFlow starts false, so this runs only once this page becomes the current
            // page.
            if (it && !page.isAd) {
                onResume()
            }
        }.launchIn(viewModelScope)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPaused() {
        progressJob.cancel()
        // Clears the resume flag, which drops storyPagesState and combinedState to false.
        pausedFlow.value = false
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        pausedFlow.value = true
        // Cancels any earlier transition watcher so only one runs at a time.
        progressJob.cancel()
        pausedState.value = false
        progressJob = viewModelScope.launch {
            // Collects while transitioning is true and stops at the first false. If the pager is
            // not transitioning, it ends at once.
            storyViewModel.storyPager.isTransitioning.takeWhile { it }.collect {
                pausedState.value = true
            }
        }
        val isTransitioning = storyViewModel.storyPager.isTransitioning
        // When a transition is under way, marking waits for the launched collector's first true
        // value. If the flag turns false before collection starts, takeWhile ends and no mark is
        // made on this path.
        if (isTransitioning.value) {
            isTransitioning.takeWhile { it }.take(1).onEach {
                storiesDataModel.markPageAsRead(story.id, pageId)
            }.launchIn(viewModelScope)
        } else {
            storiesDataModel.markPageAsRead(storyId, pageId)
        }
    }

    /**
     * Does nothing for non-ad pages, and lastProgress stays unchanged. For example, lastProgress
     * 0.2 and progress 0.6 fire both FIRST_QUARTER and MID, then store 0.6. If progress later
     * falls back below a threshold, that milestone fires again when it is crossed once more.
     */
    fun trackAdProgress(progress: Float) {
        if (!page.isAd) return
        val durationSeconds = storytellerPlayer.durationSeconds
        // The result is sent as contentLength with every event from this call.
        val durationMs = AdTimestampCalculator.calculate(page, durationSeconds)
        val prev = lastProgress
        // 1. QUARTILE 1 (25%)
        if (prev < 0.25f && progress >= 0.25f) {
            trackAdEvent(UserActivity.EventType.AD_PAGE_FIRST_QUARTER, durationMs)
        }
        // 2. MIDPOINT (50%)
        if (prev < 0.5f && progress >= 0.5f) {
            trackAdEvent(UserActivity.EventType.AD_PAGE_MID, durationMs)
        }

        // 3. THIRD QUARTILE (75%)
        if (prev < 0.75f && progress >= 0.75f) {
            trackAdEvent(UserActivity.EventType.AD_PAGE_THIRD, durationMs)
        }
        // Completion needs progress of at least 1.0. A player stopping at 0.99 never reports it.
        if (prev < 1.0f && progress >= 1.0f) {
            trackAdEvent(UserActivity.EventType.AD_PAGE_COMPLETE, durationMs)
        }
        // Stored after all checks, so the next call compares against this value.
        lastProgress = progress
    }

    // Records the ad page activity and fires the page's configured tracking pixels
    private fun trackAdEvent(eventType: UserActivity.EventType, pageDurationMs: Long?) {
        // adTrackerLazy always builds a PixelSender, so this cast matches.
        val adTracker = adTrackerLazy.value as PixelSender
        val advertiserName = page.advertiserName
        // The story's adId takes precedence over the page's.
        val creativeId = story.adId ?: page.adId
        val pageType = page.type
        val hasAction = page.hasAction
        val swipeUpText = page.swipeUpText
        val swipeUpUrl = page.swipeUpUrl
        val trackingPixels = page.trackingPixels
        val allCategories = dataSource.categories.toList()
        val adPlacement = story.adPlacement
        // When there is no playback session search, the search term, sort and filter are all sent
        // as null.
        val pendingSearch = storyViewModel.storyActions.playbackSessionState
        val externalInfo = page.standardAdMetaData?.externalInfo
        val externalMetadata = page.standardAdMetaData?.externalMetadata
        val actionType = page.actionType
        adTracker.trackActivity(
            UserActivity(
                type = eventType,
                pageType = pageType.value,
                pageActionType = actionType.value,
                pageHasAction = hasAction,
                pageActionText = swipeUpText,
                pageActionUrl = swipeUpUrl,
                contentLength = pageDurationMs,
                searchTerm = pendingSearch?.query,
                searchSort = pendingSearch?.params?.sortOrder?.serializedValue,
                searchFilter = pendingSearch?.params?.let { SearchFilterSerializer.serialize(it) },
                isLive = false,
                adId = creativeId,
                advertiserName = advertiserName,
                adType = "stories",
                adExternalId = externalInfo?.id,
                adExternalMetadata = externalMetadata,
                adPlacement = adPlacement.serializedValue,
                categories = story.categoryNames,
                currentCategory = story.findCategory(allCategories),
            )
        )
        // The page's pixels are sent after the activity record, using the same event type.
        adTracker.sendTrackingPixel(eventType, trackingPixels)
    }
}
