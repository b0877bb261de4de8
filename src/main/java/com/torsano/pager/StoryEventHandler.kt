/*
 * Routes player gesture events from a story fragment to its page and pager view models. Taps move
 * through pages and stories, and touch events set or clear the touching flag. Drags are passed on
 * to the pager. While onboarding is pending, every event is dropped outside clip mode when the
 * theme shows instructions.
 */
package com.torsano.pager

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.gestures.DragEvent
import com.torsano.gestures.DragMoveEvent
import com.torsano.gestures.PlayerEvent
import com.torsano.gestures.PlayerTapEvent
import com.torsano.gestures.PlayerState
import com.torsano.gestures.PlayerStateEvent
import com.torsano.gestures.TouchDownEvent
import com.torsano.gestures.TouchUpEvent
import com.torsano.prefs.PreferencesHolder

internal class StoryEventHandler(private val fragment: StoryFragment) : suspend (PlayerEvent) -> Unit {
  override suspend fun invoke(event: PlayerEvent) {
    val preferences = (fragment.preferenceService as PreferencesHolder).preferences
    val hasSeenOnboarding = preferences.getBoolean("StorytellerUserPref.PREFS_KEY_ONBOARDING", false)
    // A missing onboarding key reads as false, so until it is set, story-mode events are ignored
    // whenever instructions are shown.
    if (!hasSeenOnboarding && fragment.playbackMode != PlaybackMode.CLIP && fragment.theme.instructions.show) {
      return
    }
    when (event) {
      is PlayerTapEvent -> {
        val currentPage: Page = fragment.storyPageViewModel.pageState.value
        // Taps are ignored while the current page is a native ad.
        if (currentPage.isNativeAd) {
          return
        }
        // A tap flagged as playing steps back, to the previous page first and then to the previous
        // story. Any other tap advances.
        if (event.isPlaying) {
          val storyNavigator = fragment.storyPageViewModel.storyNavigator
          val reason = OpenedReason.TAP
          // Falls back to the previous story when there is no previous page
          if (!storyNavigator.tryPreviousPage(reason)) {
            storyNavigator.goToPreviousStory(reason)
          }
        } else {
          fragment.storyPageViewModel.storyNavigator.moveNext(OpenedReason.TAP)
        }
      }
      TouchDownEvent -> {
        fragment.storyPageViewModel.isTouching.value = true
      }
      TouchUpEvent -> {
        fragment.storyPageViewModel.isTouching.value = false
      }
      // This branch matches by equality, so only an UP state event calls onTouchUp. Other state
      // events fall through and do nothing.
      PlayerStateEvent(PlayerState.UP) -> {
        fragment.storyPageViewModel.onTouchUp()
      }
      is DragEvent -> {
        fragment.storyPagerViewModel.dragEvents.tryEmit(event)
        // Only a move event keeps the touching flag set. Every other drag event clears it.
        fragment.storyPageViewModel.isTouching.value = event is DragMoveEvent
      }
    }
  }
}
