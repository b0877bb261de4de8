/*
 * Reacts to ViewPager2 paging for the story pager. Scroll state changes update the view model's
 * scroll bookkeeping, active story, ad coordinator gate and focus. vm.wasDragging carries a drag
 * from DRAGGING through to IDLE, and decides whether the settled story is set as active directly
 * or announced with a StoryOpenedEvent. A page selection that lands on the first or last spacer
 * outside clip playback mode locks swiping and emits a ClipPreviousEvent or ClipNextEvent through
 * the story navigator.
 */
package com.torsano.pager

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_SETTLING
import com.torsano.ads.ClipNextEvent
import com.torsano.ads.ClipPreviousEvent
import com.torsano.ads.StoryOpenedEvent
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

internal class StoryPagerPageCallback(private val activity: StoryPagerActivity) :
    ViewPager2.OnPageChangeCallback() {

    @Suppress("NestedBlockDepth")
    override fun onPageScrollStateChanged(state: Int) {
        val vm = activity.viewModel

        activity.binding.storytellerStoryPagerPlaycard.visibility = View.GONE

        if (state == SCROLL_STATE_IDLE) {
            // swiping is allowed again once the pager has settled
            activity.pager.isUserInputEnabled = true
        }

        val currentIndex = activity.pager.currentItem

        if (vm.scrollState != state) {
            vm.scrollState = state
            when (state) {
                SCROLL_STATE_IDLE -> {
                    // The flag is read and then cleared, so only this settle sees the drag. A
                    // later settle with no drag before it sets the active story directly.
                    val currentlyDragging = vm.wasDragging
                    vm.wasDragging = false
                    // getOrNull gives null for an index outside the list, so an empty or shorter
                    // list skips the update. Placeholder entries are skipped as well.
                    val story = vm.storiesWithSpacers.value.getOrNull(currentIndex)
                    if (story != null && !story.isPlaceholder) {
                        if (!currentlyDragging) {
                            vm.storiesDataModel.activeStory.value = story
                        } else {
                            // a drag ended on this story: broadcast a story change
                            vm.storyNavigator.value.navigationEvents.tryEmit(
                                StoryOpenedEvent(
                                    story = story,
                                    openedReason = OpenedReason.STORY_CLIP_NAVIGATION,
                                    waitForPageChange = false,
                                ),
                            )
                        }
                    }
                }

                // wasDragging stays true through SETTLING until the next IDLE reads it.
                SCROLL_STATE_DRAGGING -> {
                    vm.scrollingState.value = true
                    vm.wasDragging = true
                }

                SCROLL_STATE_SETTLING -> {
                    vm.scrollingState.value = true
                }
            }
        }

        // The coroutine is launched in viewModelScope on every callback, so it lives as long as
        // the view model rather than the activity.
        vm.viewModelScope.launch {
            ReadyFlagSetter(vm)
        }
        // Overrides the value set in the when branches, even for a repeated state: dragging and
        // settling give true, idle gives false.
        vm.scrollingState.value = state != SCROLL_STATE_IDLE
        if (state != SCROLL_STATE_IDLE) {
            val ads = activity.viewModel.adsCoordinator.value
            // Only the first non-idle state after idle wins the compareAndSet and installs a new
            // deferred. For example, with DRAGGING then SETTLING the deferred is replaced once, at
            // DRAGGING.
            if (ads.isRunning.compareAndSet(false, true)) {
                ads.initialized = CompletableDeferred()
            }
        } else {
            val ads = activity.viewModel.adsCoordinator.value
            ads.isRunning.set(false)
            // Completing releases anything awaiting the deferred. Completing one that is already
            // complete returns false and changes nothing.
            ads.initialized.complete(Unit)
        }

        if (state != SCROLL_STATE_IDLE) {
            activity.focusManager?.clearFocus()
        }
    }

    /**
     * Only spacer positions get past the first check; with five entries, those are positions 0 and
     * 4. The swiping disabled here is enabled again at the next IDLE scroll state.
     */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        val vm = activity.viewModel

        // only the spacer pages at either end of the list are handled here
        if (position != 0 &&
            position != checkNotNull(vm.storiesWithSpacers.value) { "storiesWithSpacers.value is null" }.size - 1
        ) {
            return
        }

        // In clip playback mode a spacer selection changes nothing and swiping stays enabled.
        if (activity.playbackModeLazy.value == PlaybackMode.CLIP) {
            return
        }

        // disable ability to continue to swipe inside the story playlist
        activity.pager.isUserInputEnabled = false

        if (position == 0) {
            // scrolled backwards past the first story
            vm.storiesDataModel.activeStory.value =
                vm.storiesDataModel.pagerStories.value.firstOrNull()

            // tryEmit is used because this callback cannot suspend, and its boolean result is
            // ignored.
            vm.storyNavigator.value.navigationEvents.tryEmit(
                ClipPreviousEvent(
                    openedReason = OpenedReason.STORY_CLIP_NAVIGATION,
                    waitForSourceStorySelection = false,
                ),
            )
        }

        // With a single entry, position 0 is also size - 1, so both the previous and the next
        // event are emitted in turn.
        if (position == checkNotNull(vm.storiesWithSpacers.value) { "storiesWithSpacers.value is null" }.size - 1) {
            // scrolled forwards past the last story
            vm.storiesDataModel.activeStory.value =
                vm.storiesDataModel.pagerStories.value.lastOrNull()

            vm.storyNavigator.value.navigationEvents.tryEmit(
                ClipNextEvent(
                    openedReason = OpenedReason.STORY_CLIP_NAVIGATION,
                    waitForSourceStorySelection = false,
                ),
            )
        }
    }
}
