/*
 * Tracks one story's current page from the story store and derives the flows a page screen reads:
 * whether the action button shows, its text, and a preview that is hidden while loading. Action
 * clicks go through onActionClicked, which logs an analytics event and then opens, navigates or
 * shares based on the page's action type. share optionally logs, sets shareInProgress, then builds
 * a text share intent or emits the page on events for file sharing. A private visibility flag is
 * reset on every page change and recomputed from the combined share and loading flags. The
 * analytics tracker, navigation events and share manager come from StoryPagerViewModel only on
 * first use.
 */
package com.torsano.ui.pager

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.analytics.AdEventTrackerImpl
import com.torsano.analytics.AnalyticsTracker
import com.torsano.analytics.StoryEventTrackerImpl
import com.torsano.categories.currentCategory
import com.torsano.container.ScopeImpl
import com.torsano.core.StoryHolder
import com.torsano.di.Scope
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.download.DownloadService
import com.torsano.logging.LoggingService
import com.torsano.prefetch.PrefetchManager
import com.torsano.prefetch.Prefetcher
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.search.serializeFilters
import com.torsano.services.LinkNavigationEvent
import com.torsano.services.LoadingManager
import com.torsano.services.NavigationEvents
import com.torsano.services.NavigationEventsImpl
import com.torsano.services.WebLinkManager
import com.torsano.services.playStoreIntent
import com.torsano.services.uriFromString
import com.torsano.sharing.ShareManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 *  StoryViewModel
 *
 *  Exposes the state of a single story, taken from the story store, to the pages showing it.
 */
internal class StoryViewModel(
    storyId: String,
    val storyPagerViewModel: StoryPagerViewModel,
    private val playbackMode: PlaybackMode,
    val scope: Scope,
    val loadingManager: LoadingManager,
    val webLinkManager: WebLinkManager,
    val downloadService: DownloadService,
    val loggingService: LoggingService
) : ViewModel(), LifecycleObserver, Prefetcher {

    /**
     * Holds the coroutine that emits the page for a file share; a new file share cancels it before
     * launching another.
     */
    private var shareJob: Job? = null

    /**
     * Obtained from the pager view model on first access and then reused by onActionClicked and
     * share to build analytics events.
     */
    private val pagerStateLazy: Lazy<AnalyticsTracker> = lazy {
        storyPagerViewModel.getState(this)
    }
    /**
     * Only resolved when an action with ordinal 2 is clicked.
     */
    private val navigationEventsLazy: Lazy<NavigationEvents> = lazy {
        storyPagerViewModel.provideNavigationEvents(this)
    }

    /**
     * Only resolved for ShareMethod.LINK shares.
     */
    private val shareManagerLazy: Lazy<ShareManager> = lazy {
        storyPagerViewModel.provideShareEvents(this)
    }

    /**
     * The constructor's scope must be a ScopeImpl; any other Scope implementation makes
     * construction throw ClassCastException.
     */
    private val analytics = (scope as ScopeImpl).analytics()

    /**
     * Being a function, this reads events at call time, after all properties below have been
     * initialized.
     */
    fun getEvents() = events
    val storyCache = storyPagerViewModel.getStore()
    val playbackSettings = storyPagerViewModel.getDataSource().getPlaybackSettings()

    /**
     * Written from outside; true hides the action button and turns previewFlow to null.
     */
    val loadingState = MutableStateFlow(false)
    private val visibilityState = MutableStateFlow(false)
    /**
     * With no replay, one spare slot and DROP_OLDEST, emit never suspends, a collector that
     * subscribes late misses earlier pages, and of two pages emitted before collection only the
     * newer is kept.
     */
    private val events = MutableSharedFlow<Page>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * A story id missing from the store falls back to StoryHolder.empty(), and the Story.EMPTY and
     * Page.EMPTY checks below then skip analytics.
     */
    private val storyHolder = storyCache.holders()[storyId] ?: StoryHolder.empty()

    /**
     * Every derived flow below is built on this state, so they all follow the same page.
     */
    fun getPageState(): MutableStateFlow<Page> {
        return storyHolder.currentPage
    }

    /**
     * True only when the page has an action and nothing is loading, e.g. hasAction true with
     * loading true gives false. Started eagerly in viewModelScope, so it reads false until the
     * first combination arrives.
     */
    val pageView = getPageState()
        .map { page -> page.hasAction }
        .combine(loadingState) { hasAction: Boolean, loadingState: Boolean ->
            hasAction && !loadingState
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false
        )

    /**
     * Emits the current page while the action is visible and null otherwise, so a collector can
     * tell a hidden action from a page.
     */
    val pageFlow = pageView.combine(getPageState()) { visible, page ->
        if (visible) page else null
    }

    /**
     * Follows the action text of whichever page is current.
     */
    val pageFlowWrapper = getPageState().map { page -> page.swipeUpText }

    /**
     * Set true by share and cleared by onResume.
     */
    val shareInProgress = MutableStateFlow(false)

    /**
     * Yields null while loading, otherwise the current page.
     */
    val previewFlow = getPageState().combine(loadingState) { page: Page, loadingState: Boolean ->
        if (loadingState) null
        else page
    }

    /**
     * Runs after the property initializers above, so the page state and flags already exist.
     * Collecting a StateFlow delivers its current value first, so the visibility flag is also
     * reset for the page showing at startup.
     */
    init {
        viewModelScope.launch {
            getPageState().collect {
                visibilityState.value = false
            }
        }
        // Started from init; a second call would launch a second collector.
        observeState()
    }

    /**
     * Read once at construction, so it does not change when later pages become current.
     */
    val isAd = storyHolder.page().isAd

    /**
     * The combined value is sharing or loading; drop(1) discards the first combination of the two
     * initial values, and combining with the page re-applies the result on each page change. E.g.
     * sharing true and loading false gives paused true, so visibility becomes false.
     */
    fun observeState() {
        // Skips the initial share/loading state and reacts to later changes together with the current page.
        shareInProgress
            .combine(loadingState) { sharing: Boolean, loading: Boolean -> sharing || loading }
            .drop(1)
            .combine(storyHolder.currentPage) { paused, _ ->
                visibilityState.value = !paused
            }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops prefetching on behalf of this view model.
        (loadingManager.prefetchManager as PrefetchManager).queue.remove(this)
    }

    /**
     * Works in two phases: analytics only when the action type is not NONE and neither story nor
     * page is empty, then the dispatch on the action type, which runs regardless of the first
     * phase.
     */
    fun onActionClicked() {
        // Read once so analytics and dispatch use the same page even if the current page changes
        // meanwhile.
        val page = storyHolder.currentPage.value
        if (page.actionType != ActionTypeDto.NONE) {
            val tracker = pagerStateLazy.value
            val story = storyHolder.story
            if (story != Story.EMPTY && page != Page.EMPTY) {
                // Ad pages log AD_ACTION_BUTTON_TAPPED without story or page ids and indexes; the
                // advertiser name is taken from the story's internal title.
                if (page.isAd) {
                    val adEvents = tracker.adEvents
                    val advertiserName = story.titles.internal
                    val selectedCategories = tracker.session.categories.toList()
                    val searchContext = tracker.searchState.current()
                    // adEvents must be an AdEventTrackerImpl, otherwise this cast throws.
                    val eventTracker = adEvents as AdEventTrackerImpl
                    val category = currentCategory(story, selectedCategories)
                    // Both stay null when there is no search context or it has no filters.
                    val sortOrder = searchContext?.filters?.sortOrder?.serializedValue
                    val searchFilter = searchContext?.filters?.let { serializeFilters(it) }
                    eventTracker.track(
                        UserActivity(
                            type = UserActivity.EventType.AD_ACTION_BUTTON_TAPPED,
                            pageType = page.type.serializedValue,
                            pageHasAction = page.hasAction,
                            pageActionText = page.swipeUpText,
                            pageActionUrl = page.swipeUpUrl,
                            contentTitle = story.titles.internal,
                            actionText = page.swipeUpText,
                            searchTerm = searchContext?.query,
                            sortOrder = sortOrder,
                            searchFilter = searchFilter,
                            adId = page.adId,
                            advertiserName = advertiserName,
                            adView = "stories",
                            adPlacement = story.adPlacement.serializedValue,
                            categories = story.categoryNames,
                            currentCategory = category
                        )
                    )
                } else {
                    val storyEvents = tracker.storyEvents
                    // Positions come from the tracker's indexer rather than from the story or
                    // page.
                    val storyIndex = tracker.indexer.storyIndex(story)
                    val pageIndex = tracker.indexer.pageIndex(page)
                    val selectedCategories = tracker.session.categories.toList()
                    val mode = tracker.playbackMode
                    val searchContext = tracker.searchState.current()
                    val eventTracker = storyEvents as StoryEventTrackerImpl
                    // The logged URL is the one resolved by the tracker, not the raw swipeUpUrl.
                    val actionUrl = eventTracker.resolveUrl(page.swipeUpUrl, page)
                    val category = currentCategory(story, selectedCategories)
                    val sortOrder = searchContext?.filters?.sortOrder?.serializedValue
                    val searchFilter = searchContext?.filters?.let { serializeFilters(it) }
                    eventTracker.track(
                        UserActivity(
                            type = UserActivity.EventType.ACTION_BUTTON_TAPPED,
                            storyId = story.id,
                            storyIndex = storyIndex,
                            storyTitle = story.titles.internal,
                            storyDisplayTitle = story.titles.longDisplay,
                            storyPageCount = story.pageCount,
                            pageId = page.id,
                            pageType = page.type.serializedValue,
                            pageIndex = pageIndex,
                            pageTitle = page.title,
                            pageActionType = page.actionType.name,
                            pageHasAction = page.hasAction,
                            pageActionText = page.swipeUpText,
                            pageActionUrl = actionUrl,
                            contentLength = page.duration,
                            contentTitle = story.titles.internal,
                            actionText = page.swipeUpText,
                            searchTerm = searchContext?.query,
                            sortOrder = sortOrder,
                            searchFilter = searchFilter,
                            playbackMode = mode.mode,
                            categories = story.categoryNames,
                            currentCategory = category,
                            categoryDetails = story.categories
                        )
                    )
                }
            }
        }

        val swipeUpUrl = page.swipeUpUrl
        // Matches on the enum's ordinal, so reordering ActionTypeDto constants changes which
        // branch runs; any ordinal outside 0 to 4 does nothing.
        when (page.actionType.ordinal) {
            // Opens the link inside the app.
            0 -> webLinkManager.openInApp(swipeUpUrl, analytics)
            // Opens the link in an external app.
            1 -> {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when webLinkManager.context
                // is not an Activity.
                val intent = Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(swipeUpUrl.uriFromString)
                webLinkManager.context.startActivity(intent)
            }
            // Hands the link over to the app's deep link navigation.
            2 -> {
                val navigationEvents = navigationEventsLazy.value as NavigationEventsImpl
                // tryEmit never suspends, so the click handler stays non-blocking.
                navigationEvents.events.tryEmit(LinkNavigationEvent(swipeUpUrl, true))
            }
            // Opens the Play Store listing.
            3 -> {
                // The listing opened is the page's playStoreId.
                val intent = WebLinkManager.playStoreIntent(webLinkManager.context, page.playStoreId)
                webLinkManager.context.startActivity(intent)
            }
            // Passing true skips SHARE_BUTTON_TAPPED, since the tap was already logged as an
            // action event above.
            4 -> share(true)
        }
    }

    /**
     * Only runs if this object has been registered as an observer of a lifecycle; it ends the
     * in-progress share when the screen returns.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        shareInProgress.value = false
    }

    /**
     * When explicit is false a SHARE_BUTTON_TAPPED event is logged first, under the same non-empty
     * story and page check as onActionClicked; either way the page's shareMethod then picks
     * between a text share and a file share.
     */
    @Suppress("DEPRECATION")
    fun share(explicit: Boolean) {
        val page = storyHolder.currentPage.value
        if (!explicit) {
            val tracker = pagerStateLazy.value
            val story = storyHolder.story
            if (story != Story.EMPTY && page != Page.EMPTY) {
                val storyEvents = tracker.storyEvents
                val storyIndex = tracker.indexer.storyIndex(story)
                val pageIndex = tracker.indexer.pageIndex(page)
                val selectedCategories = tracker.session.categories.toList()
                val mode = tracker.playbackMode
                val searchContext = tracker.searchState.current()
                val eventTracker = storyEvents as StoryEventTrackerImpl
                val actionUrl = eventTracker.resolveUrl(page.swipeUpUrl, page)
                val category = currentCategory(story, selectedCategories)
                val sortOrder = searchContext?.filters?.sortOrder?.serializedValue
                val searchFilter = searchContext?.filters?.let { serializeFilters(it) }
                eventTracker.track(
                    UserActivity(
                        type = UserActivity.EventType.SHARE_BUTTON_TAPPED,
                        storyId = story.id,
                        storyIndex = storyIndex,
                        storyTitle = story.titles.internal,
                        storyDisplayTitle = story.titles.longDisplay,
                        storyPageCount = story.pageCount,
                        pageId = page.id,
                        pageType = page.type.serializedValue,
                        pageIndex = pageIndex,
                        pageTitle = page.title,
                        pageActionType = page.actionType.name,
                        pageHasAction = page.hasAction,
                        pageActionText = page.swipeUpText,
                        pageActionUrl = actionUrl,
                        searchTerm = searchContext?.query,
                        sortOrder = sortOrder,
                        searchFilter = searchFilter,
                        playbackMode = mode.mode,
                        categories = story.categoryNames,
                        currentCategory = category,
                        categoryDetails = story.categories
                    )
                )
            }
        }

        // Marks a share as in progress until the screen is resumed again.
        shareInProgress.value = true
        // Taken from the page read at the top, so the method used matches the page that was
        // logged.
        val shareMethod = page.shareMethod

        when (shareMethod) {
            // Builds an ACTION_SEND text/plain intent with the story's long display title as
            // subject and text built from that title and the page's deep link, then hands it to
            // the share manager with the playback mode.
            ShareMethod.LINK -> {
                val manager = shareManagerLazy.value
                val story = storyHolder.story
                manager.logger.debug(
                    "e: shareLink, contentUrl = ${page.swipeUpUrl}, storyId = ${page.storyId}, playbackMode = $playbackMode",
                    "Storyteller"
                )
                val title = story.titles.longDisplay
                val shareText = manager.shareTextBuilder.build(story.titles.longDisplay, page.deepLink, page, false)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                manager.startShare(intent, story, page, playbackMode)
            }
            // The file work itself is left to whoever collects getEvents(); this only cancels any
            // earlier emission and emits the current page.
            ShareMethod.FILE -> {
                shareJob?.cancel()
                shareJob = viewModelScope.launch {
                    events.emit(page)
                }
            }
        }
    }

    companion object
}
