/*
 * Builds two search analytics events, a used suggestion and a performed search, and sends them
 * through a StoryActivityTracker. The events draw their context from three mutable properties that
 * callers set beforehand. searchFrom names the search origin, searchResult supplies the story and
 * page fields, and searchContext supplies the clip fields and category fallbacks. Each call reads
 * these into locals once, so the resulting event reflects a single snapshot of them.
 */
package com.torsano.tracking

import com.torsano.clip.Clip
import com.torsano.clip.SearchParams
import com.torsano.clip.StoryLaunchArgs
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.UserActivity
import com.torsano.feed.findCategory
import com.torsano.remote.dtos.ReadStatus

class SearchAnalyticsReporter(
    private val analytics: ActivityTracker
) {
    /**
     * Must be assigned before either track method is called. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchFrom: SearchFrom
    /**
     * When null, every story and page field in the events is null. Category fields then come from
     * searchContext alone.
     */
    var searchResult: StoryLaunchArgs? = null
    /**
     * Supplies the clip fields, and serves as the fallback for categoryDetails, categories and
     * currentCategory when there is no story.
     */
    var searchContext: Clip? = null

    fun trackSuggestionUsed(initialInput: String) {
        // Local copies keep each read stable even if the properties are reassigned while the event
        // is being built.
        val sr = searchResult
        val story = sr?.story
        val from = searchFrom
        // Throws ClassCastException if analytics is not StoryActivityTracker.
        val searchAnalytics = analytics as StoryActivityTracker
        // Search events are always reported in list playback mode.
        searchAnalytics.trackActivity(
            UserActivity(
                type = UserActivity.EventType.USED_SUGGESTION,
                searchFrom = from.serializedValue,
                initialInput = initialInput,

                storyId = story?.id,
                storyTitle = story?.titles?.internal,
                storyDisplayTitle = story?.titles?.longDisplay,
                storyPageCount = story?.pageCount,
                categoryDetails = story?.categories ?: searchContext?.categories,
                categories = story?.categoryNames ?: searchContext?.categories?.mapNotNull { it.name },
                currentCategory = story?.let {
                    // The story's category is looked up against the launch arguments' categories.
                    // If there is no story, or the lookup yields null, the clip's category is used
                    // instead.
                    it.findCategory(sr?.categories)
                } ?: searchContext?.category,
                storyPlaybackMode = PlaybackMode.LIST.mode,
                storyReadStatus = sr?.autoAdvance?.let { if (it) ReadStatus.READ else ReadStatus.UNREAD }?.name,
                pageIndex = sr?.pageIndex,
                pageId = sr?.page?.id,
                pageType = sr?.page?.type?.value,
                pageHasAction = sr?.page?.hasAction,
                pageActionText = sr?.page?.swipeUpText,
                pageActionUrl = sr?.page?.let { searchAnalytics.buildSwipeUpUrl(it.swipeUpUrl, it) },
                pageTitle = sr?.page?.title,
                clipId = searchContext?.clipId,
                clipTitle = searchContext?.clipTitle,
                clipIndex = searchContext?.position,
                collection = searchContext?.collectionId,
            )
        )
    }

    /**
     * Apart from the search term, sort order and filter, the fields match trackSuggestionUsed.
     * storyReadStatus is READ when autoAdvance is true, UNREAD when it is false, and null when it is
     * absent.
     */
    fun trackSearchPerformed(
        wasSubmitted: Boolean,
        initialInput: String,
        searchTerm: String,
        searchFilter: SearchParams,
    ) {
        // Same snapshot as trackSuggestionUsed. A story is only present when searchResult is set.
        val sr = searchResult
        val story = sr?.story
        val from = searchFrom
        // The same cast as in trackSuggestionUsed, with the same ClassCastException when analytics
        // has another type.
        val searchAnalytics = analytics as StoryActivityTracker
        // The filter goes into one query-style string, e.g.
        // "contentType=<type>&datePosted=<value>".
        searchAnalytics.trackActivity(
            UserActivity(
                type = UserActivity.EventType.PERFORMED_SEARCH,
                searchFrom = from.serializedValue,
                initialInput = initialInput,
                searchTerm = searchTerm,

                searchSort = searchFilter.sortOrder.serializedValue,
                searchFilter = "contentType=${searchFilter.contentType.serializedValue}&datePosted=${searchFilter.datePosted.serializedValue}",

                storyId = story?.id,
                storyTitle = story?.titles?.internal,
                storyDisplayTitle = story?.titles?.longDisplay,
                storyPageCount = story?.pageCount,
                categoryDetails = story?.categories ?: searchContext?.categories,
                categories = story?.categoryNames ?: searchContext?.categories?.mapNotNull { it.name },
                currentCategory = story?.let {
                    // Same fallback as in trackSuggestionUsed: the story's matched category first,
                    // then searchContext's category.
                    it.findCategory(sr?.categories)
                } ?: searchContext?.category,
                storyPlaybackMode = PlaybackMode.LIST.mode,
                storyReadStatus = sr?.autoAdvance?.let { if (it) ReadStatus.READ else ReadStatus.UNREAD }?.name,
                pageIndex = sr?.pageIndex,
                pageId = sr?.page?.id,
                pageType = sr?.page?.type?.value,
                pageHasAction = sr?.page?.hasAction,
                pageActionText = sr?.page?.swipeUpText,
                pageActionUrl = sr?.page?.let { searchAnalytics.buildSwipeUpUrl(it.swipeUpUrl, it) },
                pageTitle = sr?.page?.title,
                clipId = searchContext?.clipId,
                clipTitle = searchContext?.clipTitle,
                clipIndex = searchContext?.position,
                collection = searchContext?.collectionId,
            )
        )
    }
}
