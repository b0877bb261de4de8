/*
 * Converts each move from one story page state to the next into analytics events, and also reports
 * dismissal. handleStoryChange takes a (from, to) pair and works in a fixed order. It counts the
 * change, then reports how the old page was left and, on a story change, how the old story was
 * left, based on the reason carried by the new state. It then reports the story opening, the new
 * page through trackOpenedAd and finally the last page. Each event reads the current search input
 * through playbackSessionState, and every exit path for an ad page calls launchAdTracking, which
 * checks the model's current page. trackDismissed ends the session by cancelling storyChangeJob,
 * so that job must be assigned first.
 */
package com.torsano.tracking

import android.view.View
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ads.StoriesDataModel
import com.torsano.ads.StoryNavigator
import com.torsano.ads.StorytellerDataSource
import com.torsano.clip.SearchFilterSerializer
import com.torsano.clip.SearchInput
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.feed.findCategory
import com.torsano.logging.LoggingService
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.viewmodel.AdTimestampCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Turns moves between story pages into analytics events. Ad pages go to adAnalytics and all other
 * pages go to analytics. The casts assume these are PixelSender and StoryActivityTracker, and any
 * other implementation throws ClassCastException on the first event of that kind.
 */
class StoryViewTracker internal constructor(
    private val storiesNavigator: StoryNavigator,
    internal val analytics: ActivityTracker,
    internal val adAnalytics: AdAnalyticsTracker,
    internal val dataSource: StorytellerDataSource,
    internal val storytellerPlayer: StorytellerPlayerBase,
    private val logging: LoggingService
) {

    /**
     * Cancelled at the end of trackDismissed if still active; being lateinit, reading it before
     * assignment throws UninitializedPropertyAccessException, so it must be set before
     * trackDismissed runs.
     */
    lateinit var storyChangeJob: Job
    /**
     * While this is null, launchAdTracking starts nothing, so no FINISHED_AD event or pixels are
     * sent.
     */
    var coroutineScope: CoroutineScope? = null
    /**
     * When true, trackDismissed sends no DISMISSED_AD event for an ad page; this class only reads
     * it.
     */
    var adViewReported = false
    /**
     * Source of playbackSessionState: only a SearchScope value yields search input, and a null
     * value is logged on every read.
     */
    var analyticsScope: ScopeId? = null
    /**
     * Read once at construction; every story index, page number, read flag and current story/page
     * used below comes from this model.
     */
    internal val storyIndexer: StoriesDataModel = storiesNavigator.storiesDataModel
    var openedReason = OpenedReason.STORY_LIST_TAPPED
    var adViewFlow: MutableStateFlow<StoryPageState>? = null
    var adViewFlowCollector: Flow<View>? = null
    /**
     * Starts as null; trackOpenedAd suspends until it holds a View, so an ad page's OPENED_AD
     * event waits for the ad view to be published here.
     */
    val adViewStateFlow = MutableStateFlow<View?>(null)
    /**
     * Sent with story events, either as its mode value in UserActivity or passed whole to the
     * tracker.
     */
    var playbackMode: PlaybackMode = PlaybackMode.LIST
    /**
     * Subtracted from the current time in trackDismissed; for example a start of 10,000 ms and a
     * dismissal at 13,500 ms gives durationViewed 3500f.
     */
    var storyStartTimeMillis: Long = 0
    /**
     * Incremented once per handleStoryChange call and sent as pagesViewedCount on dismissal; this
     * class never resets it.
     */
    var pageChangeCount = 0

    /**
     * Recomputed on each read, so every event carries the scope in place at that moment: a
     * non-search scope silently gives null, while a missing scope logs and then gives null.
     */
    val playbackSessionState: SearchInput?
        get() {
            val scope = this@StoryViewTracker.analyticsScope
            val searchScope: SearchScope?
            if (scope != null) {
                searchScope = scope as? SearchScope
            } else {
                logging.log("Scope not initialized for analytics", "Storyteller")
                searchScope = null
            }
            return searchScope?.searchInput
        }

    /**
     * Events leave in a fixed order: old page, then old story, then story opened, then new page,
     * then last page. Because trackOpenedAd may suspend for an ad view, the last-page event for an
     * ad transition is sent only after that view exists.
     */
    suspend fun handleStoryChange(states: Pair<StoryPageState, StoryPageState>) {
        val (fromState, toState) = states
        // Compared with Story equality; a same-story move never counts as a previous story, even
        // when the indexes are equal.
        val isSameStory = fromState.story == toState.story
        val toStoryIndex = storyIndexer.getStoryIndex(toState.story)
        val fromStoryIndex = storyIndexer.getStoryIndex(fromState.story)
        // Example: going from the story at index 3 to the one at index 2 gives true, while going
        // from 2 to 3 gives false.
        val isPreviousStory = toStoryIndex < fromStoryIndex && !isSameStory
        // Page numbers are compared even across stories, so a backward story move forces true. For
        // example, from page 2 of story 5 to page 4 of story 4 the numbers rise, yet
        // isPreviousStory makes this true.
        val isPreviousPage = storyIndexer.getPageNumber(toState.page) <
            storyIndexer.getPageNumber(fromState.page) || isPreviousStory
        pageChangeCount++

        // Report how the previous page was left
        when (toState.reason) {
            OpenedReason.AUTOMATIC_PLAYBACK -> trackCompletedPage(fromState)
            OpenedReason.TAP -> if (isPreviousPage) trackPreviousPage(fromState) else trackSkippedPage(fromState)
            else -> {}
        }

        if (!isSameStory) {
            // Report how the previous story was left
            when (toState.reason) {
                // A TAP that crosses stories therefore reports fromState twice, once here and once
                // as a page event above. An automatic advance into a new story sends no
                // story-leave event.
                OpenedReason.TAP, OpenedReason.SWIPE ->
                    if (isPreviousStory) trackPreviousStory(fromState) else trackSkippedStory(fromState)
                else -> {}
            }
            val story = toState.story
            val page = toState.page
            val reason = toState.reason
            // Ad stories are not reported as opened here; trackOpenedAd below covers ad pages.
            if (!story.isAd) {
                val impl = analytics as StoryActivityTracker
                impl.trackStoryOpened(
                    story,
                    storyIndexer.getStoryIndex(story),
                    storyIndexer.isStoryRead(story),
                    page,
                    storyIndexer.getPageNumber(page),
                    reason,
                    playbackMode,
                    dataSource.categories.toList(),
                    playbackSessionState
                )
            }
        }

        // Runs for every transition, in the same story or not, so each newly shown page is
        // reported once per handleStoryChange call.
        trackOpenedAd(toState)

        // The last page of the story has been opened
        if (toState.story.pageIds.lastOrNull() == toState.page.id) {
            val story = toState.story
            val page = toState.page
            if (!story.isAd) {
                val impl = analytics as StoryActivityTracker
                impl.trackLastPageOpened(
                    story,
                    storyIndexer.getStoryIndex(story),
                    page,
                    storyIndexer.getPageNumber(page),
                    dataSource.categories.toList(),
                    playbackMode,
                    playbackSessionState
                )
            }
        }
    }

    /**
     * Reads the model's current story and page, not the state passed to the caller. It starts work
     * only when both are set (not EMPTY) and the page is an ad. The launch is fire-and-forget:
     * nothing waits for the FINISHED_AD event.
     */
    fun launchAdTracking() {
        // A null flow value falls back to EMPTY, which fails the check below, so nothing is
        // launched before the model has a story and page.
        val currentStory = storyIndexer.activeStory.value ?: Story.EMPTY
        val currentPage = storyIndexer.pageFlow.value ?: Page.EMPTY
        if (currentStory != Story.EMPTY && currentPage != Page.EMPTY && currentPage.isAd) {
            // currentStory and currentPage are captured now, so later changes to the model do not
            // alter which ad the launched coroutine reports.
            coroutineScope?.launch {
                trackFinishedAd(
                    currentStory,
                    currentPage
                )
            }
        }
    }

    /**
     * Moving back from an ad story or an ad page is reported as SKIPPED_AD to the ad tracker,
     * followed by launchAdTracking. Otherwise a PREVIOUS_PAGE event with full story and page
     * fields goes to the story tracker.
     */
    fun trackPreviousPage(pageState: StoryPageState) {
        val story = pageState.story
        val page = pageState.page
        if (story.isAd || page.isAd) {
            trackSkippedAd(story, page)
            launchAdTracking()
        } else {
            val impl = analytics as StoryActivityTracker
            val storyIdx = storyIndexer.getStoryIndex(story)
            val pageNum = storyIndexer.getPageNumber(page)
            val allCategories = dataSource.categories.toList()
            val searchSession = playbackSessionState
            val activity = UserActivity(
                type = UserActivity.EventType.PREVIOUS_PAGE,
                storyId = story.id,
                storyIndex = storyIdx,
                storyTitle = story.titles.internal,
                storyDisplayTitle = story.titles.longDisplay,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageNum,
                pageTitle = page.title,
                pageHasAction = page.hasAction,
                pageActionType = page.actionType.value,
                pageActionText = page.swipeUpText,
                pageActionUrl = impl.buildSwipeUpUrl(page.swipeUpUrl, page),
                searchTerm = searchSession?.query,
                searchSort = searchSession?.params?.sortOrder?.serializedValue,
                searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
                storyPlaybackMode = playbackMode.mode,
                categories = story.categoryNames,
                currentCategory = story.findCategory(allCategories),
                categoryDetails = story.categories
            )
            impl.trackActivity(activity)
        }
    }

    /**
     * Same routing and fields as trackPreviousPage, with PREVIOUS_STORY as the event type; it also
     * treats either the story or the page being an ad as the ad case.
     */
    fun trackPreviousStory(pageState: StoryPageState) {
        val story = pageState.story
        val page = pageState.page
        if (story.isAd || page.isAd) {
            trackSkippedAd(story, page)
            launchAdTracking()
        } else {
            val impl = analytics as StoryActivityTracker
            val storyIdx = storyIndexer.getStoryIndex(story)
            val pageNum = storyIndexer.getPageNumber(page)
            val allCategories = dataSource.categories.toList()
            val searchSession = playbackSessionState
            val activity = UserActivity(
                type = UserActivity.EventType.PREVIOUS_STORY,
                storyId = story.id,
                storyIndex = storyIdx,
                storyTitle = story.titles.internal,
                storyDisplayTitle = story.titles.longDisplay,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageNum,
                pageTitle = page.title,
                pageHasAction = page.hasAction,
                pageActionType = page.actionType.value,
                pageActionText = page.swipeUpText,
                pageActionUrl = impl.buildSwipeUpUrl(page.swipeUpUrl, page),
                searchTerm = searchSession?.query,
                searchSort = searchSession?.params?.sortOrder?.serializedValue,
                searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
                storyPlaybackMode = playbackMode.mode,
                categories = story.categoryNames,
                currentCategory = story.findCategory(allCategories),
                categoryDetails = story.categories
            )
            impl.trackActivity(activity)
        }
    }

    /**
     * Only page.isAd chooses the ad path here, unlike the previous-story and previous-page
     * methods. A non-ad page inside a story flagged as an ad therefore produces SKIPPED_STORY on
     * the story tracker.
     */
    fun trackSkippedStory(pageState: StoryPageState) {
        val story = pageState.story
        val page = pageState.page
        if (page.isAd) {
            trackSkippedAd(story, page)
            launchAdTracking()
        } else {
            val impl = analytics as StoryActivityTracker
            val storyIdx = storyIndexer.getStoryIndex(story)
            val pageNum = storyIndexer.getPageNumber(page)
            val allCategories = dataSource.categories.toList()
            val searchSession = playbackSessionState
            val activity = UserActivity(
                type = UserActivity.EventType.SKIPPED_STORY,
                storyId = story.id,
                storyIndex = storyIdx,
                storyTitle = story.titles.internal,
                storyDisplayTitle = story.titles.longDisplay,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageNum,
                pageTitle = page.title,
                pageHasAction = page.hasAction,
                pageActionType = page.actionType.value,
                pageActionText = page.swipeUpText,
                pageActionUrl = impl.buildSwipeUpUrl(page.swipeUpUrl, page),
                searchTerm = searchSession?.query,
                searchSort = searchSession?.params?.sortOrder?.serializedValue,
                searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
                storyPlaybackMode = playbackMode.mode,
                categories = story.categoryNames,
                currentCategory = story.findCategory(allCategories),
                categoryDetails = story.categories
            )
            impl.trackActivity(activity)
        }
    }

    /**
     * Same test as trackSkippedStory, only page.isAd, with SKIPPED_PAGE as the event type.
     */
    fun trackSkippedPage(pageState: StoryPageState) {
        val story = pageState.story
        val page = pageState.page
        if (page.isAd) {
            trackSkippedAd(story, page)
            launchAdTracking()
        } else {
            val impl = analytics as StoryActivityTracker
            val storyIdx = storyIndexer.getStoryIndex(story)
            val pageNum = storyIndexer.getPageNumber(page)
            val allCategories = dataSource.categories.toList()
            val searchSession = playbackSessionState
            val activity = UserActivity(
                type = UserActivity.EventType.SKIPPED_PAGE,
                storyId = story.id,
                storyIndex = storyIdx,
                storyTitle = story.titles.internal,
                storyDisplayTitle = story.titles.longDisplay,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageNum,
                pageTitle = page.title,
                pageHasAction = page.hasAction,
                pageActionType = page.actionType.value,
                pageActionText = page.swipeUpText,
                pageActionUrl = impl.buildSwipeUpUrl(page.swipeUpUrl, page),
                searchTerm = searchSession?.query,
                searchSort = searchSession?.params?.sortOrder?.serializedValue,
                searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
                storyPlaybackMode = playbackMode.mode,
                categories = story.categoryNames,
                currentCategory = story.findCategory(allCategories),
                categoryDetails = story.categories
            )
            impl.trackActivity(activity)
        }
    }

    /**
     * For an ad page, sends OPENED_AD with the ad view and the computed length to the ad tracker,
     * then the page's tracking pixels for the same event type. For any other page, it delegates to
     * trackPageViewed on the story tracker.
     */
    suspend fun trackOpenedAd(pageState: StoryPageState) {
        val story = pageState.story
        val page = pageState.page
        val reason = pageState.reason
        if (page.isAd) {
            // first() on a StateFlow returns at once if a view is already set, and otherwise waits
            // for the first non-null value; this wait is why the method is suspend.
            val adView = adViewStateFlow.filterNotNull().first()
            val typedTracker = adAnalytics as PixelSender
            // Uses the player's duration as read at this moment, so the value depends on what the
            // player has loaded when the ad opens.
            val adDuration = AdTimestampCalculator.calculate(
                page = page,
                totalStoryDurationSeconds = storytellerPlayer.durationSeconds
            )
            val allCategories = dataSource.categories.toList()
            val searchSession = playbackSessionState
            val adMeta = page.standardAdMetaData
            typedTracker.trackActivity(
                UserActivity(
                    type = UserActivity.EventType.OPENED_AD,
                    adView = adView,
                    advertiserName = page.advertiserName,
                    adId = page.adId,
                    pageType = page.type.value,
                    contentLength = adDuration,
                    pageHasAction = page.hasAction,
                    pageActionText = page.swipeUpText,
                    pageActionUrl = page.swipeUpUrl,
                    searchTerm = searchSession?.query,
                    searchSort = searchSession?.params?.sortOrder?.serializedValue,
                    searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
                    openedReason = reason.serializedValue,
                    adFormat = adMeta?.adFormat?.value,
                    adResponseIdentifier = adMeta?.googleAdResponseId,
                    pageActionType = page.actionType.value,
                    categories = story.categoryNames,
                    currentCategory = story.findCategory(allCategories),
                )
            )
            // Pixels go out only after the activity event has been handed to the tracker.
            typedTracker.sendTrackingPixel(
                UserActivity.EventType.OPENED_AD,
                page.trackingPixels
            )
        } else {
            val impl = analytics as StoryActivityTracker
            val storyIdx = storyIndexer.getStoryIndex(story)
            val pageNum = storyIndexer.getPageNumber(page)
            val allCategories = dataSource.categories.toList()
            impl.trackPageViewed(
                story = story,
                storyIndex = storyIdx,
                page = page,
                pageNumber = pageNum,
                openedReason = reason,
                storyTypes = allCategories,
                playbackMode = playbackMode,
                searchSession = playbackSessionState
            )
        }
    }

    /**
     * Sends SKIPPED_AD with no ad view, no content length and no pixels. Every caller follows it
     * with launchAdTracking.
     */
    fun trackSkippedAd(story: Story, page: Page) {
        val eventType = UserActivity.EventType.SKIPPED_AD
        val allCategories = dataSource.categories.toList()
        val searchSession = playbackSessionState
        val adMeta = page.standardAdMetaData
        // Cast to PixelSender but held as UserActivityTracker, so only trackActivity is used here.
        val typedTracker: UserActivityTracker = adAnalytics as PixelSender
        typedTracker.trackActivity(
            UserActivity(
                type = eventType,
                advertiserName = page.advertiserName,
                adId = page.adId,
                pageType = page.type.value,
                pageHasAction = page.hasAction,
                pageActionText = page.swipeUpText,
                pageActionUrl = page.swipeUpUrl,
                searchTerm = searchSession?.query,
                searchSort = searchSession?.params?.sortOrder?.serializedValue,
                searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
                adFormat = adMeta?.adFormat?.value,
                adResponseIdentifier = adMeta?.googleAdResponseId,
                pageActionType = page.actionType.value,
                categories = story.categoryNames,
                currentCategory = story.findCategory(allCategories),
            )
        )
    }

    /**
     * Sends DISMISSED_AD or DISMISSED_STORY, but never for a search scope. In every case it then
     * cancels storyChangeJob, so no further page changes are reported after dismissal.
     */
    fun trackDismissed(pageState: StoryPageState, closedReason: String) {
        val story = pageState.story
        val page = pageState.page
        // Measured from storyStartTimeMillis to now in milliseconds, as a Float.
        val viewDurationMs = (System.currentTimeMillis() - storyStartTimeMillis).toFloat()

        if (page.isAd) {
            // Once adViewReported is true, dismissing an ad sends nothing, though the job is still
            // cancelled below.
            if (!adViewReported) {
                val allCategories = dataSource.categories.toList()
                val searchSession = playbackSessionState
                val adMeta = page.standardAdMetaData
                val typedTracker = adAnalytics as PixelSender
                val scope = typedTracker.scope
                // The ad branch checks the ad tracker's own scope, while the story branch below
                // checks impl.scopeId; each suppresses dismissal events under a SearchScope.
                if (scope !is SearchScope) {
                    typedTracker.trackActivity(
                        UserActivity(
                            type = UserActivity.EventType.DISMISSED_AD,
                            advertiserName = page.advertiserName,
                            adId = page.adId,
                            pageType = page.type.value,
                            pageHasAction = page.hasAction,
                            pageActionText = page.swipeUpText,
                            pageActionUrl = page.swipeUpUrl,
                            searchTerm = searchSession?.query,
                            searchSort = searchSession?.params?.sortOrder?.serializedValue,
                            searchFilter = searchSession?.params?.let {
                                SearchFilterSerializer.serialize(
                                    it
                                )
                            },
                            adFormat = adMeta?.adFormat?.value,
                            adResponseIdentifier = adMeta?.googleAdResponseId,
                            pageActionType = page.actionType.value,
                            pagesViewedCount = pageChangeCount,
                            dismissedReason = closedReason,
                            durationViewed = viewDurationMs,
                            categories = story.categoryNames,
                            currentCategory = story.findCategory(allCategories),
                        )
                    )
                }
            }
        } else {
            val impl = analytics as StoryActivityTracker
            val storyIdx = storyIndexer.getStoryIndex(story)
            val pageNum = storyIndexer.getPageNumber(page)
            val pbMode = playbackMode.mode
            val allCategories = dataSource.categories.toList()
            val searchSession = playbackSessionState

            // Under a SearchScope no DISMISSED_STORY event is sent, even though the search fields
            // are filled in above.
            if (impl.scopeId !is SearchScope) {
                val activity = UserActivity(
                    type = UserActivity.EventType.DISMISSED_STORY,
                    storyId = story.id,
                    storyIndex = storyIdx,
                    storyTitle = story.titles.internal,
                    storyDisplayTitle = story.titles.longDisplay,
                    storyPageCount = story.pageCount,
                    pageId = page.id,
                    pageType = page.type.value,
                    pageIndex = pageNum,
                    pageTitle = page.title,
                    pageHasAction = page.hasAction,
                    pageActionType = page.actionType.value,
                    pageActionText = page.swipeUpText,
                    pageActionUrl = impl.buildSwipeUpUrl(page.swipeUpUrl, page),
                    pagesViewedCount = pageChangeCount,
                    searchTerm = searchSession?.query,
                    searchSort = searchSession?.params?.sortOrder?.serializedValue,
                    searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
                    storyPlaybackMode = pbMode,
                    dismissedReason = closedReason,
                    durationViewed = viewDurationMs,
                    categories = story.categoryNames,
                    currentCategory = story.findCategory(allCategories),
                    categoryDetails = story.categories
                )
                impl.trackActivity(activity)
            }
        }

        // Stop the story change listener
        if (storyChangeJob.isActive) {
            storyChangeJob.cancel()
        }
    }

    /**
     * A completed ad page sends no event of its own here; launchAdTracking reports FINISHED_AD
     * only if the model's current page is an ad, and that page may differ from pageState.
     */
    fun trackCompletedPage(pageState: StoryPageState) {
        val story = pageState.story
        val page = pageState.page
        if (page.isAd) {
            launchAdTracking()
        } else {
            val impl = analytics as StoryActivityTracker
            val storyIdx = storyIndexer.getStoryIndex(story)
            val pageNum = storyIndexer.getPageNumber(page)
            val allCategories = dataSource.categories.toList()
            val searchSession = playbackSessionState
            val activity = UserActivity(
                type = UserActivity.EventType.COMPLETED_PAGE,
                storyId = story.id,
                storyIndex = storyIdx,
                storyTitle = story.titles.internal,
                storyDisplayTitle = story.titles.longDisplay,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageNum,
                pageTitle = page.title,
                pageHasAction = page.hasAction,
                pageActionType = page.actionType.value,
                pageActionText = page.swipeUpText,
                pageActionUrl = impl.buildSwipeUpUrl(page.swipeUpUrl, page),
                contentLength = page.duration.toLong(),
                searchTerm = searchSession?.query,
                searchSort = searchSession?.params?.sortOrder?.serializedValue,
                searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
                storyPlaybackMode = playbackMode.mode,
                categories = story.categoryNames,
                currentCategory = story.findCategory(allCategories),
                categoryDetails = story.categories
            )
            impl.trackActivity(activity)
        }
    }

    /**
     * Sends FINISHED_AD and then the tracking pixels for the same event type. It runs in
     * coroutineScope through launchAdTracking.
     */
    private suspend fun trackFinishedAd(story: Story, page: Page) {
        // Unlike OPENED_AD, this event carries no ad view and no content length.
        val advertiserName = page.advertiserName
        val adId = page.adId
        val pageType = page.type
        val hasActionButton = page.hasAction
        val actionButtonText = page.swipeUpText
        val actionButtonUrl = page.swipeUpUrl
        val allCategories = dataSource.categories.toList()
        val searchSession = playbackSessionState
        val adMetaData = page.standardAdMetaData
        val adFormat = adMetaData?.adFormat
        val googleAdResponseId = adMetaData?.googleAdResponseId
        val actionType = page.actionType
        val eventType = UserActivity.EventType.FINISHED_AD
        // Resolved only when the launched coroutine runs, so the cast happens inside
        // coroutineScope rather than at the launchAdTracking call.
        val typedTracker = adAnalytics as PixelSender

        val adCompleteActivity = UserActivity(
            type = eventType,
            advertiserName = advertiserName,
            adId = adId,
            pageType = pageType.value,
            pageHasAction = hasActionButton,
            pageActionText = actionButtonText,
            pageActionUrl = actionButtonUrl,
            categories = story.categoryNames,
            currentCategory = story.findCategory(allCategories),
            pageActionType = actionType.value,
            searchTerm = searchSession?.query,
            searchSort = searchSession?.params?.sortOrder?.serializedValue,
            searchFilter = searchSession?.params?.let { SearchFilterSerializer.serialize(it) },
            adFormat = adFormat?.value,
            adResponseIdentifier = googleAdResponseId,
        )
        typedTracker.trackActivity(adCompleteActivity)
        val pixels = page.trackingPixels

        // Uses the same FINISHED_AD type as the event above, so the pixels are matched to that
        // event.
        typedTracker.sendTrackingPixel(eventType, pixels)
    }
}
