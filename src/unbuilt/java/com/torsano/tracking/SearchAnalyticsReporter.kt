package com.torsano.tracking

import com.torsano.clip.Clip
import com.torsano.clip.SearchParams
import com.torsano.clip.StoryLaunchArgs
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.UserActivity
import com.torsano.feed.StoryCategoryLookup
import com.torsano.remote.dtos.ReadStatus

/**
 * Reads whatever searchResult and searchContext hold at call time, so set them before tracking.
 * Either one may be null.
 */
class SearchAnalyticsReporter(
    private val analytics: SearchAnalytics
) {
    /**
     * Must be assigned before either track method runs; otherwise
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var searchFrom: SearchFrom
    var searchResult: StoryLaunchArgs? = null
    var searchContext: Clip? = null

    /**
     * Shares its story, page and clip fields with trackSearchPerformed, but sends no search term,
     * sort order or filter.
     */
    fun trackSuggestionUsed(initialInput: String) {
        // Takes the mutable properties into locals so that every field in one event comes from the
        // same values.
        val sr = searchResult
        val story = sr?.story
        val from = searchFrom
        // Throws ClassCastException if analytics is not SearchAnalyticsImpl.
        val searchAnalytics = analytics as SearchAnalyticsImpl
        // Search events are always reported in list playback mode.
        searchAnalytics.trackActivity(
            UserActivity(
                type = UserActivity.EventType.USED_SUGGESTION,
                searchFrom = from.serializedValue,
                searchInput = initialInput,

                storyId = story?.id,
                storyIndex = sr?.storyIndex,
                storyInternalTitle = story?.titles?.internal,
                storyLongDisplayTitle = story?.titles?.longDisplay,
                storyPageCount = story?.pageCount,
                storyCategories = story?.categories ?: searchContext?.categories,
                storyCategoryNames = story?.categoryNames ?: searchContext?.categories?.map { it.name },
                storyCategory = story?.let {
                    // The lookup runs only when a story is present. If there is no story, or the
                    // lookup returns null, searchContext's category is used. Likewise, categories
                    // and their names fall back to searchContext when there is no story.
                    StoryCategoryLookup.findCategory(
                        story = it,
                        contextCategories = sr?.categories
                    )
                } ?: searchContext?.category,
                storyMode = PlaybackMode.LIST.mode,
                storySelected = sr?.autoAdvance?.let { if (it) ReadStatus.READ else ReadStatus.UNREAD }?.value,
                pageIndex = sr?.pageIndex,
                pageId = sr?.page?.id,
                pageType = sr?.page?.type?.value,
                hasAction = sr?.page?.hasAction,
                swipeUpText = sr?.page?.swipeUpText,
                swipeUpUrl = searchAnalytics.resolveUrl(
                    swipeUpUrl = sr?.page?.swipeUpUrl,
                    page = sr?.page,
                ),
                pageTitle = sr?.page?.title,
                clipId = searchContext?.clipId,
                clipTitle = searchContext?.clipTitle,
                clipPosition = searchContext?.position,
                clipSelected = searchContext?.selected ?: false,
                searchCollectionId = searchContext?.collectionId,
            )
        )
    }

    /**
     * Apart from the search term, sort order and filter, the fields match trackSuggestionUsed.
     * storySelected is READ when autoAdvance is true, UNREAD when it is false, and null when it is
     * absent.
     */
    fun trackSearchPerformed(
        wasSubmitted: Boolean,
        initialInput: String,
        searchTerm: String,
        searchFilter: SearchParams,
    ) {
        val sr = searchResult
        val story = sr?.story
        val from = searchFrom
        val searchAnalytics = analytics as SearchAnalyticsImpl
        // The filter goes into one query-style string, e.g.
        // "contentType=<type>&datePosted=<value>". clipSelected defaults to false when there is no
        // search context.
        searchAnalytics.trackActivity(
            UserActivity(
                type = UserActivity.EventType.PERFORMED_SEARCH,
                searchFrom = from.serializedValue,
                searchInput = initialInput,
                isSearchSubmitted = wasSubmitted,
                searchTerm = searchTerm,

                searchSortOrder = searchFilter.sortOrder.serializedValue,
                searchContentTypeFilter = "contentType=${searchFilter.contentType.serializedValue}&datePosted=${searchFilter.datePosted.value}",

                storyId = story?.id,
                storyIndex = sr?.storyIndex,
                storyInternalTitle = story?.titles?.internal,
                storyLongDisplayTitle = story?.titles?.longDisplay,
                storyPageCount = story?.pageCount,
                storyCategories = story?.categories ?: searchContext?.categories,
                storyCategoryNames = story?.categoryNames ?: searchContext?.categories?.map { it.name },
                storyCategory = story?.let {
                    StoryCategoryLookup.findCategory(
                        story = it,
                        contextCategories = sr?.categories
                    )
                } ?: searchContext?.category,
                storyMode = PlaybackMode.LIST.mode,
                storySelected = sr?.autoAdvance?.let { if (it) ReadStatus.READ else ReadStatus.UNREAD }?.value,
                pageIndex = sr?.pageIndex,
                pageId = sr?.page?.id,
                pageType = sr?.page?.type?.value,
                hasAction = sr?.page?.hasAction,
                swipeUpText = sr?.page?.swipeUpText,
                swipeUpUrl = searchAnalytics.resolveUrl(
                    swipeUpUrl = sr?.page?.swipeUpUrl,
                    page = sr?.page,
                ),
                pageTitle = sr?.page?.title,
                clipId = searchContext?.clipId,
                clipTitle = searchContext?.clipTitle,
                clipPosition = searchContext?.position,
                clipSelected = searchContext?.selected ?: false,
                searchCollectionId = searchContext?.collectionId,
            )
        )
    }
}
