/*
 * Holds the state and actions of one story inside the story pager. It looks up the story's
 * StoryData by id in the pager's StoriesDataModel and derives flows from the current page for the
 * action button, the share button and the paused state. Visibility and the share-in-progress flag
 * drive pausedState through observeState; sharePage sets that flag and the ON_RESUME callback
 * clears it. sharePage and performAction first record a tap event with the pager's tracker, then
 * share the page or open its link. On creation it registers with the loading manager; onCleared
 * unregisters it from the prefetch manager and clears its own store of child view models.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.activity.StoryPagerActivityDelegate
import com.torsano.activity.StoryPagerActivityDelegateImpl
import com.torsano.activity.BrowserLauncher
import com.torsano.activity.LinkEvent
import com.torsano.loading.LoadingManager
import com.torsano.activity.uriFromString
import com.torsano.ads.AdsCoordinator
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ads.StoriesDataModel
import com.torsano.ads.StoryNavigator
import com.torsano.ads.StoryData
import com.torsano.clip.SearchFilterSerializer
import com.torsano.config.ScopeComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.download.DownloadService
import com.torsano.feed.findCategory
import com.torsano.logging.LoggingService
import com.torsano.prefetch.PrefetchManager
import com.torsano.prefetch.PrefetchTarget
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.navigation.ShareHandler
import com.torsano.tracking.StoryActivityTracker
import com.torsano.tracking.PixelSender
import com.torsano.tracking.StoryViewTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class StoryPageViewModel : ViewModel, LifecycleObserver, PrefetchTarget, ViewModelStoreOwner {

    /** The store of its pages' view models that live as long as the story (BasePageViewModel's). */
    override val viewModelStore = ViewModelStore()

    /**
     * The running media share; each MEDIA share cancels the previous job before storing its own.
     */
    var shareJob: Job? = null
    val storyPager: StoryPagerViewModel
    val playbackMode: PlaybackMode
    val scope: ScopeComponent
    val loadingManager: LoadingManager
    val webLinkManager: BrowserLauncher
    val downloadService: DownloadService
    val loggingService: LoggingService
    val storyActions: StoryViewTracker
    val pagerEvents: StoryPagerActivityDelegate
    /**
     * Built on first access, so a page that never shares creates no handler.
     */
    val shareHandler: ShareHandler by lazy { ShareHandler(scope, loggingService) }
    val scopeId: ScopeId
    val storyRepository: StoriesDataModel
    val adRepository: AdsCoordinator
    /**
     * Starts false, which keeps pageFlow and shareFlow false until the page is marked visible.
     */
    val visibilityState: MutableStateFlow<Boolean>
    /**
     * Written only by observeState: true while a share is in progress or the page is not visible.
     */
    val pausedState: MutableStateFlow<Boolean>
    /**
     * With no replay and one extra slot, a second event that arrives before the first is collected
     * pushes the older one out, so tryEmit never has to suspend.
     */
    val pageEventFlow: MutableSharedFlow<Any>
    val storyState: StoryData
    /**
     * True only when the current page has an actionable link and the page is visible.
     */
    val pageFlow: StateFlow<Boolean>
    /**
     * Adds page.hasAction on top of pageFlow: a page with a non-blank URL and text but hasAction
     * false gives true in pageFlow and false here.
     */
    val combinedPageFlow: Flow<Boolean>
    val pageStateHolder: PageStateHolder
    /**
     * True from the start of a share until the next ON_RESUME; observeState turns it into a pause.
     */
    val shareLoadingState: MutableStateFlow<Boolean>
    /**
     * Not shared, so each collector runs its own combine; true when the page is visible and has
     * any share method.
     */
    val shareFlow: Flow<Boolean>
    val isAd: Boolean

    /**
     * The story data's current page, so every derived flow follows page changes inside this story.
     */
    val pageState: MutableStateFlow<Page>
        get() = storyState.currentPage

    /** The story pager's store of its stories (StoryPagerViewModel.store). */
    val storyPagerRepository
        get() = storyPager.store

    /** Moves between the pages and stories of the story pager (StoryEventHandler's taps). */
    val storyNavigator: StoryNavigator
        get() = storyPager.storyNavigator.value

    /** True while a finger holds the page (StoryEventHandler). */
    val isTouching = MutableStateFlow(false)

    /** The header's line under the story title: the current page's title. */
    val subtitleState: Flow<String>
        get() = pageState.map { it.title.orEmpty() }

    /**
     * The scope must be a StorytellerComponentImpl, or the casts below throw ClassCastException
     * while the view model is being built.
     */
    constructor(
        storyId: String,
        storyPagerViewModel: StoryPagerViewModel,
        playbackMode: PlaybackMode,
        scope: ScopeComponent,
        loadingManager: LoadingManager,
        webLinkManager: BrowserLauncher,
        downloadService: DownloadService,
        loggingService: LoggingService
    ) : super() {
        this.storyPager = storyPagerViewModel
        this.playbackMode = playbackMode
        this.scope = scope
        this.loadingManager = loadingManager
        this.webLinkManager = webLinkManager
        this.downloadService = downloadService
        this.loggingService = loggingService
        storyActions = storyPagerViewModel.storyTracker
        // The provider's result is cast as well, so a delegate of another type also fails here.
        pagerEvents = (scope as StorytellerComponentImpl).storyPagerActivityDelegateProvider.get() as StoryPagerActivityDelegate
        scopeId = (scope as StorytellerComponentImpl).scopeId
        storyRepository = storyPagerViewModel.storiesDataModel
        // Read once; a later change to the pager's ads coordinator is not seen by this view model.
        adRepository = storyPagerViewModel.adsCoordinator.value

        visibilityState = MutableStateFlow(false)
        pausedState = MutableStateFlow(false)
        pageEventFlow = MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

        // An unknown story id falls back to StoryData.empty(), whose Story.EMPTY makes both
        // tracking blocks below skip their events.
        storyState =
            storyRepository.storiesData[storyId] ?: StoryData.empty()
        // Started eagerly in viewModelScope, so value can be read synchronously; it is false until
        // the first combine has run.
        pageFlow = pageState.map { it.hasActionableLink() }
            .combine(visibilityState) { hasAction, visible -> hasAction && visible }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

        combinedPageFlow = pageFlow.combine(pageState) { showAction, page -> showAction && page.hasAction }

        pageStateHolder = PageStateHolder(pageState)

        shareLoadingState = MutableStateFlow(false)

        shareFlow = pageState.combine(visibilityState) { page, visible -> visible && page.shareMethod != null }

        // Registers this as a prefetch target; onCleared undoes it by unregistering from the
        // prefetch manager.
        viewModelScope.launch {
            loadingManager.register(this@StoryPageViewModel)
        }
        observeState()
        isAd = storyState.story.isAd
    }

    // Pauses the page while sharing is in progress or the page is not visible; the first value is skipped.
    fun observeState() {
        // The first combined value (not sharing and not visible gives true) is discarded by
        // drop(1), so pausedState stays false until sharing or visibility changes. Combining with
        // pageState then writes the same paused value again on each page change.
        shareLoadingState.combine(visibilityState) { shareLoading, visible -> shareLoading || !visible }
            .drop(1)
            .combine(pageState) { paused, _ -> pausedState.value = paused }
            .launchIn(viewModelScope)
    }

    /**
     * With alreadyTracked true, the SHARE_BUTTON_TAPPED event is skipped; the share itself still
     * runs.
     */
    fun sharePage(alreadyTracked: Boolean) {
        val page = pageState.value
        if (!alreadyTracked) {
            val tracker = storyActions
            val story = storyState.story
            // An empty story or page skips only the event, not the share below.
            if (story != Story.EMPTY && page != Page.EMPTY) {
                val storyIndex = tracker.storyIndexer.getStoryIndex(story)
                val pageIndex = tracker.storyIndexer.getPageNumber(page)
                val categoryList = tracker.dataSource.categories.toList()
                val trackerPlaybackMode = tracker.playbackMode
                val searchInput = tracker.playbackSessionState
                // Throws ClassCastException if the tracker's analytics is not a
                // StoryActivityTracker.
                val activityTracker = tracker.analytics as StoryActivityTracker
                val actionUrl = activityTracker.buildSwipeUpUrl(page.swipeUpUrl, page)
                val category = story.findCategory(categoryList)
                activityTracker.trackActivity(
                    UserActivity(
                        type = UserActivity.EventType.SHARE_BUTTON_TAPPED,
                        storyId = story.id,
                        storyIndex = storyIndex,
                        storyTitle = story.titles.internal,
                        storyDisplayTitle = story.titles.longDisplay,
                        storyPageCount = story.pageCount,
                        pageId = page.id,
                        pageType = page.type.value,
                        pageIndex = pageIndex,
                        pageTitle = page.title,
                        pageActionType = page.actionType.value,
                        pageHasAction = page.hasAction,
                        pageActionText = page.swipeUpText,
                        pageActionUrl = actionUrl,
                        searchTerm = searchInput?.query,
                        searchSort = searchInput?.params?.sortOrder?.serializedValue,
                        searchFilter = searchInput?.params?.let { SearchFilterSerializer.serialize(it) },
                        storyPlaybackMode = trackerPlaybackMode.mode,
                        isLive = false,
                        categories = story.categoryNames,
                        currentCategory = category,
                        categoryDetails = story.categories
                    )
                )
            }
        }

        // Pauses the page through observeState until onResume clears the flag.
        shareLoadingState.value = true

        // Under a search scope the player is marked visible while the share UI is up; onResume
        // sets it back to false.
        if ((scope as StorytellerComponentImpl).scopeId is SearchScope) {
            Storyteller.isPlayerVisible = true
        }

        // For a null or unhandled share method nothing is launched, yet shareLoadingState stays
        // true, so the page stays paused until the next ON_RESUME.
        when (page.shareMethod) {
            ShareMethod.LINK -> {
                val handler = shareHandler
                val story = storyState.story
                handler.logger.log(
                    "e: shareLink, contentUrl = " + page.swipeUpUrl + ", storyId = " + page.storyId +
                        ", playbackMode = " + playbackMode,
                    "Storyteller"
                )
                val title = story.titles.longDisplay
                // The share text is built from the long display title and the page's deep link,
                // with false as the last argument.
                val shareText = handler.shareTextBuilder.build(story.titles.longDisplay, page.deepLink, page, false)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                // A plain-text ACTION_SEND intent carrying the title as the subject and the built
                // text as the body.
                handler.launchShare(intent, story, page, playbackMode)
            }
            ShareMethod.MEDIA -> {
                // Only one media share runs at a time; the new job lives in viewModelScope and
                // ends with it.
                shareJob?.cancel()
                shareJob = viewModelScope.launch {
                    shareHandler.shareTemplateCard(storyState.story, page, playbackMode, downloadService)
                }
            }
            else -> {

            }
        }
    }

    /** A long press on the page ended: the page plays on. */
    fun onTouchUp() {
        isTouching.value = false
    }

    /**
     * Returns the mutable flow itself, so callers can both emit and collect.
     */
    fun pageEvents(): MutableSharedFlow<Any> {
        return pageEventFlow
    }

    /**
     * Records the tap unless the action is NONE or the story or page is empty, then acts by action
     * type. Ad pages are tracked through adAnalytics with the raw swipe-up URL; other pages go
     * through StoryActivityTracker with the URL it builds. The action runs even when tracking is
     * skipped.
     */
    fun performAction() {
        val page = pageState.value
        val action = page.actionType

        if (action != ActionTypeDto.NONE) {
            val tracker = storyActions
            val story = storyState.story
            if (story != Story.EMPTY && page != Page.EMPTY) {
                // Throws ClassCastException below if adAnalytics is not a PixelSender.
                if (page.isAd) {
                    val categoryList = tracker.dataSource.categories.toList()
                    val adPlacement = story.adPlacement
                    val searchInput = tracker.playbackSessionState
                    val adFormat = page.standardAdMetaData?.adFormat
                    val adTracker = tracker.adAnalytics as PixelSender
                    val category = story.findCategory(categoryList)
                    adTracker.trackActivity(
                        UserActivity(
                            type = UserActivity.EventType.AD_ACTION_BUTTON_TAPPED,
                            pageType = page.type.value,
                            pageActionType = page.actionType.value,
                            pageHasAction = page.hasAction,
                            pageActionText = page.swipeUpText,
                            pageActionUrl = page.swipeUpUrl,
                            itemTitle = story.titles.internal,
                            actionText = page.swipeUpText,
                            searchTerm = searchInput?.query,
                            searchSort = searchInput?.params?.sortOrder?.serializedValue,
                            searchFilter = searchInput?.params?.let { SearchFilterSerializer.serialize(it) },
                            isLive = false,
                            adId = page.adId,
                            advertiserName = page.advertiserName,
                            adType = "stories",
                            adFormat = adFormat?.value,
                            adPlacement = adPlacement.value,
                            categories = story.categoryNames,
                            currentCategory = category
                        )
                    )
                } else {
                    // Non-ad pages add story and page indexes, content length and playback mode to
                    // the event.
                    val storyIndex = tracker.storyIndexer.getStoryIndex(story)
                    val pageIndex = tracker.storyIndexer.getPageNumber(page)
                    val categoryList = tracker.dataSource.categories.toList()
                    val trackerPlaybackMode = tracker.playbackMode
                    val searchInput = tracker.playbackSessionState
                    // Throws ClassCastException if analytics is not a StoryActivityTracker.
                    val activityTracker = tracker.analytics as StoryActivityTracker
                    val actionUrl = activityTracker.buildSwipeUpUrl(page.swipeUpUrl, page)
                    val category = story.findCategory(categoryList)
                    activityTracker.trackActivity(
                        UserActivity(
                            type = UserActivity.EventType.ACTION_BUTTON_TAPPED,
                            storyId = story.id,
                            storyIndex = storyIndex,
                            storyTitle = story.titles.internal,
                            storyDisplayTitle = story.titles.longDisplay,
                            storyPageCount = story.pageCount,
                            pageId = page.id,
                            pageType = page.type.value,
                            pageIndex = pageIndex,
                            pageTitle = page.title,
                            pageActionType = page.actionType.value,
                            pageHasAction = page.hasAction,
                            pageActionText = page.swipeUpText,
                            pageActionUrl = actionUrl,
                            contentLength = page.duration.toLong(),
                            itemTitle = page.title,
                            actionText = page.swipeUpText,
                            containerTitle = story.titles.internal,
                            searchTerm = searchInput?.query,
                            searchSort = searchInput?.params?.sortOrder?.serializedValue,
                            searchFilter = searchInput?.params?.let { SearchFilterSerializer.serialize(it) },
                            storyPlaybackMode = trackerPlaybackMode.mode,
                            isLive = false,
                            categories = story.categoryNames,
                            currentCategory = category,
                            categoryDetails = story.categories
                        )
                    )
                }
            }
        }

        // The raw swipe-up URL is used by the EXTERNAL, DEEP_LINK and INTERNAL branches;
        // PLAY_STORE uses playStoreId instead.
        val url = page.swipeUpUrl
        when (action) {
            ActionTypeDto.EXTERNAL -> {
                // Native and banner ad pages open no browser from here, even though their tap was
                // tracked above.
                if (!page.isNativeAd && !page.isBannerAd) {
                    webLinkManager.openUrl(url, scopeId)
                }
            }
            ActionTypeDto.DEEP_LINK -> {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity launch from a context that is not an
                // activity.
                val intent: Intent = Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(url.uriFromString)
                webLinkManager.context.startActivity(intent)
            }
            // Emits the URL as a LinkEvent (with true as its second argument) on the delegate's
            // events; the cast requires the Impl type.
            ActionTypeDto.INTERNAL -> {
                (pagerEvents as StoryPagerActivityDelegateImpl).events.tryEmit(LinkEvent(url, true))
            }
            // Builds the store intent from playStoreId rather than the swipe-up URL.
            ActionTypeDto.PLAY_STORE -> {
                val playStoreId = page.playStoreId
                val intent = BrowserLauncher.playStoreIntent(webLinkManager.context, playStoreId)
                webLinkManager.context.startActivity(intent)
            }
            else -> {

            }
        }
    }

    /**
     * Clearing the store runs onCleared on each page view model it holds, so they end with the
     * story.
     */
    override fun onCleared() {
        super.onCleared()
        (loadingManager.prefetchManager as PrefetchManager).prefetchers.unregister(this)
        viewModelStore.clear()
    }

    /**
     * Runs when the host resumes, such as after returning from the share UI: this un-pauses the
     * page through observeState and, under a search scope, resets isPlayerVisible.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        shareLoadingState.value = false
        if ((scope as StorytellerComponentImpl).scopeId is SearchScope) {
            Storyteller.isPlayerVisible = false
        }
    }

    /** True while this view model's story is the pager's active story (StoriesDataModel.activeStory). */
    fun storyActiveFlow(): Flow<Boolean> = storyRepository.activeStory.map { it?.id == storyState.story.id }

    companion object {
        /**
         * Native ads never have an actionable link. A PLAY_STORE page needs non-blank text and
         * store id; any other page needs a non-blank URL and text. For example, an EXTERNAL page
         * with text but a blank URL gives false.
         */
        fun Page.hasActionableLink(): Boolean {
            if (isNativeAd) return false
            return when (actionType) {
                ActionTypeDto.PLAY_STORE -> {
                    swipeUpText.isNotBlank() && playStoreId.isNotBlank()
                }
                else -> {
                    swipeUpUrl.isNotBlank() && swipeUpText.isNotBlank()
                }
            }
        }
    }
}
