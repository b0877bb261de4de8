/*
 * Turns story navigation into UserActivity records passed to the inherited trackActivity. The
 * three public track methods share storyActivity for the story, page, search and category fields.
 * They differ in event type and in what they copy on top: an opened story adds its read status and
 * opened reason, a viewed page adds only the opened reason, and a completed story adds neither.
 * The categories list a caller passes picks the current category only; the categories and category
 * details fields always come from the story itself.
 */
package com.torsano.tracking

import com.torsano.activity.InteractionRepoDelegate
import com.torsano.ads.ScopeId
import com.torsano.clip.SearchFilterSerializer
import com.torsano.clip.SearchInput
import com.torsano.daemon.InteractionsDaemonController
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.feed.findCategory
import com.torsano.interaction.InteractionService
import com.torsano.prefs.PreferenceService
import com.torsano.remote.dtos.ActionTypeDto

/** A scope's story tracker, as StoryViewTracker takes it (StoryActivityTracker). */
interface ActivityTracker

/** Sends a scope's story and page events (opened story, opened page, last page) through UserActivityTracker. */
class StoryActivityTracker(
    val scopeId: ScopeId,
    preferenceService: PreferenceService,
    interactionRepoDelegate: InteractionRepoDelegate,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemonController,
) : UserActivityTracker(preferenceService, interactionRepoDelegate, interactionService, interactionsDaemonController),
    ActivityTracker {

    /** The page action's target as events carry it: the store id for a store action, else the swipe-up url. */
    fun buildSwipeUpUrl(url: String, page: Page): String =
        if (page.actionType == ActionTypeDto.PLAY_STORE) page.playStoreId else url

    /**
     * isRead becomes the string "read" or "unread"; the opened reason is stored by its serialized
     * value.
     */
    fun trackStoryOpened(
        story: Story, storyIndex: Int, isRead: Boolean, page: Page, pageNumber: Int, openedReason: OpenedReason,
        playbackMode: PlaybackMode, categories: List<String>, searchInput: SearchInput?,
    ) = trackActivity(
        storyActivity(UserActivity.EventType.OPENED_STORY, story, storyIndex, page, pageNumber, playbackMode, categories, searchInput)
            .copy(storyReadStatus = if (isRead) "read" else "unread", openedReason = openedReason.serializedValue)
    )

    /**
     * searchSession plays the role that searchInput has in the other methods, and storyTypes feeds
     * the current-category lookup.
     */
    fun trackPageViewed(
        story: Story, storyIndex: Int, page: Page, pageNumber: Int, openedReason: OpenedReason,
        storyTypes: List<String>, playbackMode: PlaybackMode, searchSession: SearchInput?,
    ) = trackActivity(
        storyActivity(UserActivity.EventType.OPENED_PAGE, story, storyIndex, page, pageNumber, playbackMode, storyTypes, searchSession)
            .copy(openedReason = openedReason.serializedValue)
    )

    /**
     * Records COMPLETED_STORY with only the shared fields: no opened reason and no read status.
     */
    fun trackLastPageOpened(
        story: Story, storyIndex: Int, page: Page, pageNumber: Int, categories: List<String>,
        playbackMode: PlaybackMode, searchInput: SearchInput?,
    ) = trackActivity(
        storyActivity(UserActivity.EventType.COMPLETED_STORY, story, storyIndex, page, pageNumber, playbackMode, categories, searchInput)
    )

    /**
     * pageActionUrl goes through buildSwipeUpUrl. For a page whose action type is PLAY_STORE it
     * carries the page's playStoreId and drops the swipe-up url; for any other type the swipe-up
     * url is kept. With a null searchInput, all three search fields are null.
     */
    private fun storyActivity(
        type: UserActivity.EventType, story: Story, storyIndex: Int, page: Page, pageNumber: Int,
        playbackMode: PlaybackMode, categories: List<String>, searchInput: SearchInput?,
    ) = UserActivity(
        type = type,
        storyId = story.id,
        storyIndex = storyIndex,
        storyTitle = story.titles.internal,
        storyDisplayTitle = story.titles.longDisplay,
        storyPageCount = story.pageCount,
        pageId = page.id,
        pageType = page.type.value,
        pageIndex = pageNumber,
        pageTitle = page.title,
        pageActionType = page.actionType.value,
        pageHasAction = page.hasAction,
        pageActionText = page.swipeUpText,
        pageActionUrl = buildSwipeUpUrl(page.swipeUpUrl, page),
        searchTerm = searchInput?.query,
        searchSort = searchInput?.params?.sortOrder?.serializedValue,
        searchFilter = searchInput?.params?.let { SearchFilterSerializer.serialize(it) },
        storyPlaybackMode = playbackMode.mode,
        categories = story.categoryNames,
        currentCategory = story.findCategory(categories),
        categoryDetails = story.categories,
    )
}
