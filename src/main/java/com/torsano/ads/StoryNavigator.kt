/*
 * Moves between stories, and between pages of the active story, held by StoriesDataModel. When a
 * collector is subscribed, each move is emitted as a request on a buffered shared flow; when
 * nobody listens, it is applied straight to the data model. moveNext first lets registered
 * listeners intercept, then tries the next page, then falls back to the next story, or to a
 * ClipNextEvent at the end of the pager list.
 */
package com.torsano.ads

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class StoryNavigator(
    val storiesDataModel: StoriesDataModel,
) {

    /**
     * With DROP_OLDEST, tryEmit never fails; once 8192 requests are pending, the oldest unread one
     * is discarded.
     */
    private val _pageChangeRequestFlow = MutableSharedFlow<PageChangeRequest>(
        extraBufferCapacity = 8192,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val _storyChangeRequestFlow = MutableSharedFlow<StoryEvent>(
        extraBufferCapacity = 8192,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val pageChangeRequests = _pageChangeRequestFlow.asSharedFlow()
    val storyChangeRequests = _storyChangeRequestFlow.asSharedFlow()

    val currentStory get() = storiesDataModel.activeStory.value ?: Story.EMPTY

    fun loadStory(index: Int, openedReason: OpenedReason) {
        // Throws IndexOutOfBoundsException when index is outside pagerStories.
        val story = storiesDataModel.pagerStories.value[index]

        val success = when {
            // With no subscriber the event would be lost, so the active story is changed on the
            // data model directly.
            _storyChangeRequestFlow.subscriptionCount.value == 0 -> {
                storiesDataModel.changeActiveStory(story, true)
                true
            }

            else -> _storyChangeRequestFlow.tryEmit(StoryOpenedEvent(story, openedReason, true))
        }
        if (!success) error("Could not emit _storyChangeRequestFlow storyId=${story.id} openedReason=$openedReason")
    }

    fun loadPage(index: Int, openedReason: OpenedReason) {
        val page = currentStory.pages[index]
        val success = when {
            _pageChangeRequestFlow.subscriptionCount.value == 0 -> {
                (storiesDataModel.storiesData[currentStory.id] ?: StoryData.EMPTY).currentPage.value = page
                true
            }

            else -> _pageChangeRequestFlow.tryEmit(PageChangeRequest(page, openedReason))
        }

        if (!success) error("Could not emit _pageChangeRequestFlow pageId=${page.id} openedReason=$openedReason")
    }

    fun tryNextPage(openedReason: OpenedReason): Boolean {
        val index = currentStory.pages.indexOfFirst {
            it.id == (storiesDataModel.storiesData[currentStory.id] ?: StoryData.EMPTY).currentPage.value.id
        }
        // Example: with 3 pages and index 1, moved is true and page 2 loads; index 2 (the last
        // page) or -1 (current page not found) returns false.
        val moved = index < currentStory.pages.lastIndex && index >= 0

        if (moved) loadPage(index + 1, openedReason)

        return moved
    }

    fun tryPreviousPage(openedReason: OpenedReason): Boolean {
        val index = currentStory.pages.indexOfFirst {
            it.id == (storiesDataModel.storiesData[currentStory.id] ?: StoryData.EMPTY).currentPage.value.id
        }

        // index > 0 excludes both the first page and the -1 returned when the current page is
        // missing.
        val moved = index <= currentStory.pages.lastIndex && index > 0

        if (moved) loadPage(index - 1, openedReason)

        return moved
    }

    fun goToNextStory(openedReason: OpenedReason) {
        val currentIndex = storiesDataModel.pagerStories.value.indexOfFirst { it.id == currentStory.id }

        // When the current story is missing from a non-empty pagerStories, currentIndex is -1 and
        // the first story is loaded.
        val hasNextStory = currentIndex < storiesDataModel.pagerStories.value.lastIndex

        when {
            hasNextStory -> loadStory(currentIndex + 1, openedReason)
            else -> _storyChangeRequestFlow.tryEmit(ClipNextEvent(openedReason, true))
        }
    }

    fun goToPreviousStory(openedReason: OpenedReason) {
        val currentIndex = storiesDataModel.pagerStories.value.indexOfFirst { it.id == currentStory.id }

        val hasPreviousStory = currentIndex > 0

        when {
            hasPreviousStory -> loadStory(currentIndex - 1, openedReason)
            else -> _storyChangeRequestFlow.tryEmit(ClipPreviousEvent(openedReason, true))
        }
    }

    fun moveNext(openedReason: OpenedReason) {
        // Any listener returning true from intercept stops the move before pages or stories are
        // touched.
        for (listener in listeners) if (listener.intercept()) return
        if (tryNextPage(openedReason)) return
        else goToNextStory(openedReason)
    }

    val listeners = mutableSetOf<NavigationCallback>()

    /** The story change requests as the story pager's callback sends them (storyChangeRequests' source). */
    val navigationEvents: MutableSharedFlow<StoryEvent> get() = _storyChangeRequestFlow
}
