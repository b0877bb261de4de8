/*
 * Builds the state flows that decide when one page of one story may show and run its content, and
 * reports how far an ad page has played. The constructor looks up the story, its index and the
 * page in the repository. It then chains flows: lifecycle resume and pager visibility give
 * resumedAndVisible, which together with the current page id and the pager's settled flag gives
 * isReady, which in turn gates the events forwarded to the page. The hosting lifecycle calls
 * onResume and onPaused, which toggle isResumed and restart the job that sets isStarted once
 * isReady turns true. Subclasses supply contentState and pass playback progress to
 * trackAdProgress.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.analytics.AdTracker
import com.torsano.analytics.AdTrackerImpl
import com.torsano.analytics.PageAnalytics
import com.torsano.categories.findCategory
import com.torsano.data.DataSource
import com.torsano.data.PageHolder
import com.torsano.data.StoryRepository
import com.torsano.data.ZoneStore
import com.torsano.di.ScopeContainer
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.pages.pageContentLength
import com.torsano.player.StorytellerPlayer
import com.torsano.search.serializeFilters
import com.torsano.ui.pager.StoryViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Base class for page view models.
 *
 * Combines [ViewModel] with [LifecycleObserver] allowing us to determine the pause
 * lifecycle of the parent activity or fragment
 */
abstract class BasePageViewModel(
    val dataSource: DataSource,
    val storyViewModel: StoryViewModel,
    val storyId: String,
    val pageId: String,
    val scope: ScopeContainer,
    val storytellerPlayer: StorytellerPlayer,
) : ViewModel(), LifecycleObserver {

    /**
     * The ad progress last passed to [trackAdProgress].
     */
    var progress: Float = 0f

    /**
     * Set once the page became ready after the last resume.
     */
    val isStarted: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Analytics.
     */
    val analytics: PageAnalytics by lazy { scope.analytics }

    /**
     * Used to track ad related events
     */
    val adTracker: AdTracker by lazy { scope.adTracker }

    /**
     * The repository.
     */
    val repository: StoryRepository
    /**
     * The zone store.
     */
    val zoneStore: ZoneStore
    /**
     * The story for this page view model.
     */
    val story: Story
    /**
     * The index of this story within the repository.
     */
    val storyIndex: Int
    /**
     * The current page we're displaying
     */
    val page: Page
    /**
     * True between ON_RESUME and ON_PAUSE of the observed lifecycle, and false before the first
     * resume; it feeds resumedAndVisible and so gates isReady.
     */
    val isResumed: MutableStateFlow<Boolean>
    /**
     * Indicates if this page is currently the active page in the pager.
     */
    val isActive: StateFlow<Boolean>
    /**
     * Flow that indicates if we're ready to display content.
     */
    val isReady: StateFlow<Boolean>
    /**
     * Events from the [StoryViewModel] for this page.
     */
    val events: Flow<Any?>
    /**
     * Flow indicating if this page is currently visible in the pager.
     */
    val visibility: StateFlow<Boolean>

    /**
     * Content state indicating if the content of the page has loaded or not.
     */
    abstract val contentState: StateFlow<Boolean>

    /**
     * The index of [page] within the story.
     */
    val pageIndex: Int by lazy { story.pages.indexOf(page) }

    /**
     * Coroutine that sets isStarted once isReady turns true. onResume replaces it and onPaused
     * cancels it. It starts as a bare Job so that cancel() can be called before the first resume.
     */
    var job: Job

    init {

        this.repository = dataSource.repository
        this.zoneStore = dataSource.zoneStore

        // An unknown storyId falls back to an empty holder, so story, and through it page, still
        // get non-null values.
        val pageHolder = repository.storyHolders[storyId] ?: PageHolder.empty()

        this.story = pageHolder.story

        // Linear search of the story list as it stands at construction; storyIndex stays -1 when
        // storyId is absent, and later changes to the list do not update it.
        var storyIndex = -1

        val iterator = repository.stories.value.iterator()
        var index = 0

        while (iterator.hasNext()) {
            if (iterator.next().id == storyId) {
                storyIndex = index
                break
            }
            index++
        }

        this.storyIndex = storyIndex

        val iterator2 = story.pages.iterator()
        while (iterator2.hasNext()) {
            if (iterator2.next().id == pageId) {
                break
            }
        }

        // Shared by resumedAndVisible and visibility below, so both react to the same pager
        // visibility.
        val pagerVisible = storyViewModel.storyPagerViewModel.isPagerVisible

        // Find the page within the story with the same ID as [pageId].
        // In the event that we can't find the one we're looking for, default to an [Page.EMPTY]
        // page.
        this.page = story.getPage(pageId) ?: Page.EMPTY

        // Setup our pause flows.
        this.isResumed = MutableStateFlow(false)
        // Eager stateIn keeps this flow hot from construction; it reads false until both sources
        // have emitted.
        val resumedAndVisible = isResumed.combine(
            pagerVisible
        ) { resumed, visible ->
            resumed && visible
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

        // Setup our flow that'll detect when we're active or not.
        this.isActive =
            repository.currentPageId
                .map { it == pageId }
                .stateIn(viewModelScope, SharingStarted.Eagerly, false)

        // The settled flag gates both readiness and, a second time, event delivery.
        val pagerSettled = storyViewModel.storyPagerViewModel.isSettled

        // Example: resumed, visible and current, but with the pager still mid-swipe (settled
        // false), isReady stays false, so the job started in onResume keeps waiting.
        this.isReady =
            combine(
                resumedAndVisible,
                isActive,
                pagerSettled
            ) { resumed, active, settled ->
                resumed && active && settled
            }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

        // The combine emits only after every source has emitted once, then again on each change of
        // any source, using the latest values of the others; so the last event can be emitted
        // again when, say, loading flips back to false. Events that arrive while the page is
        // inactive are dropped by the filter, and a null is emitted whenever any condition fails.
        this.events =
            combine(
                storyViewModel.events.filter { isActive.value },
                storyViewModel.loadingState,
                storyViewModel.visibilityState,
                pagerSettled,
                isReady
            ) { event, loading, visible, settled, ready ->
                event.takeIf { !loading && visible && settled && ready }
            }

        // Starts at true, so the hook below does not clear isStarted before the real values
        // arrive.
        this.visibility =
            combine(
                isActive,
                pagerVisible
            ) { active, visible ->
                active && visible
            }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

        this.job = Job()

        // When the page leaves the screen or stops being current, isStarted is cleared; only an
        // onResume job that sees isReady true sets it again.
        visibility
            .onEach { visible -> if (!visible) isStarted.value = false }
            .launchIn(viewModelScope)

        // Resetting to 0 re-arms every quartile, so the ad events fire again the next time this
        // page becomes current.
        isActive.onEach { active -> if (!active) progress = 0f }.launchIn(viewModelScope)
    }

    /**
     * Compares the previous stored progress with the new one and fires each milestone whose
     * threshold lies between them. Example: stored 0.2 and new 0.6 fire both the first-quarter and
     * the mid event in one call, then store 0.6. Non-ad pages return at once and leave the stored
     * value untouched.
     */
    fun trackAdProgress(progress: Float) {
        if (page.isAd()) {
            // Computed once per call from the page and the player position, and shared by every
            // event fired in this call.
            val contentLength = pageContentLength(page, storytellerPlayer.currentPosition())
            // Crossing requires the previous value below and the new value at or above the
            // threshold, so repeated calls at 0.3 fire the first quarter only once.
            if (this.progress < 0.25f && progress >= 0.25f) {
                val tracker = adTracker as AdTrackerImpl
                // The search input is read at the moment the threshold is crossed, so the event
                // carries the search context current at that time.
                val searchInput = dataSource.searchInput
                tracker.track(
                    UserActivity(
                        type = UserActivity.EventType.AD_PAGE_FIRST_QUARTER,
                        pageType = page.type.value,
                        hasAction = page.hasAction,
                        swipeUpText = page.swipeUpText,
                        swipeUpUrl = page.swipeUpUrl,
                        contentLength = contentLength,
                        searchTerm = searchInput?.term,
                        searchSortOrder = searchInput?.filters?.sortOrder?.serializedValue,
                        searchFilters = searchInput?.filters?.let { serializeFilters(it) },
                        adId = story.adId,
                        storyTitle = story.titles.internal,
                        adView = "stories",
                        adPlacement = story.adPlacement.value,
                        categories = story.categoryNames,
                        category = findCategory(story, dataSource.categories.toList()),
                    )
                )
                // Tracking pixels for the same event type fire right after the analytics event.
                tracker.fireTrackingPixels(UserActivity.EventType.AD_PAGE_FIRST_QUARTER, page.trackingPixels)
            }
            if (this.progress < 0.5f && progress >= 0.5f) {
                val tracker = adTracker as AdTrackerImpl
                val searchInput = dataSource.searchInput
                tracker.track(
                    UserActivity(
                        type = UserActivity.EventType.AD_PAGE_MID,
                        pageType = page.type.value,
                        hasAction = page.hasAction,
                        swipeUpText = page.swipeUpText,
                        swipeUpUrl = page.swipeUpUrl,
                        contentLength = contentLength,
                        searchTerm = searchInput?.term,
                        searchSortOrder = searchInput?.filters?.sortOrder?.serializedValue,
                        searchFilters = searchInput?.filters?.let { serializeFilters(it) },
                        adId = story.adId,
                        storyTitle = story.titles.internal,
                        adView = "stories",
                        adPlacement = story.adPlacement.value,
                        categories = story.categoryNames,
                        category = findCategory(story, dataSource.categories.toList()),
                    )
                )
                tracker.fireTrackingPixels(UserActivity.EventType.AD_PAGE_MID, page.trackingPixels)
            }
            if (this.progress < 0.75f && progress >= 0.75f) {
                val tracker = adTracker as AdTrackerImpl
                val searchInput = dataSource.searchInput
                tracker.track(
                    UserActivity(
                        type = UserActivity.EventType.AD_PAGE_THIRD,
                        pageType = page.type.value,
                        hasAction = page.hasAction,
                        swipeUpText = page.swipeUpText,
                        swipeUpUrl = page.swipeUpUrl,
                        contentLength = contentLength,
                        searchTerm = searchInput?.term,
                        searchSortOrder = searchInput?.filters?.sortOrder?.serializedValue,
                        searchFilters = searchInput?.filters?.let { serializeFilters(it) },
                        adId = story.adId,
                        storyTitle = story.titles.internal,
                        adView = "stories",
                        adPlacement = story.adPlacement.value,
                        categories = story.categoryNames,
                        category = findCategory(story, dataSource.categories.toList()),
                    )
                )
                tracker.fireTrackingPixels(UserActivity.EventType.AD_PAGE_THIRD, page.trackingPixels)
            }
            // Completion needs the new progress to reach 1f; a final value of 0.99 never fires it.
            if (this.progress < 1f && progress >= 1f) {
                val tracker = adTracker as AdTrackerImpl
                val searchInput = dataSource.searchInput
                tracker.track(
                    UserActivity(
                        type = UserActivity.EventType.AD_PAGE_COMPLETE,
                        pageType = page.type.value,
                        hasAction = page.hasAction,
                        swipeUpText = page.swipeUpText,
                        swipeUpUrl = page.swipeUpUrl,
                        contentLength = contentLength,
                        searchTerm = searchInput?.term,
                        searchSortOrder = searchInput?.filters?.sortOrder?.serializedValue,
                        searchFilters = searchInput?.filters?.let { serializeFilters(it) },
                        adId = story.adId,
                        storyTitle = story.titles.internal,
                        adView = "stories",
                        adPlacement = story.adPlacement.value,
                        categories = story.categoryNames,
                        category = findCategory(story, dataSource.categories.toList()),
                    )
                )
                tracker.fireTrackingPixels(UserActivity.EventType.AD_PAGE_COMPLETE, page.trackingPixels)
            }
            // Stored only after all checks, so the next call compares against this value. A lower
            // value, for example after a timer reset, makes crossed thresholds fire again on the
            // next climb.
            this.progress = progress
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPaused() {
        // Cancelling the pending job keeps isStarted from being set while paused; clearing
        // isResumed then drops isReady.
        job.cancel()
        isResumed.value = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Set first, so that isReady can turn true for the job launched below.
        isResumed.value = true
        // A job from an earlier resume may still be waiting; cancelling it keeps two waiters from
        // racing.
        job.cancel()
        isStarted.value = false
        job = viewModelScope.launch {
            // Suspends until isReady is true, and returns at once if it already is.
            isReady.first { it }
            isStarted.value = true
        }
        // While the pager is mid-transition, marking the page as viewed is deferred to the first
        // false value, and that waiter runs once.
        val isTransitioning = storyViewModel.pagerState.isTransitioning
        if (isTransitioning.value) {
            // Mark the page as viewed once the transition has finished.
            isTransitioning
                .filter { !it }
                .take(1)
                .onEach { dataSource.pageViewTracker.markViewed(storyId, pageId) }
                .launchIn(viewModelScope)
        } else {
            dataSource.pageViewTracker.markViewed(storyId, pageId)
        }
    }
}
