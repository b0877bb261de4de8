/*
 * Turns story navigation events into ad-view tracking calls on the owning StoryViewTracker. An
 * opened event stores a StoryPageState in the owner's ad view flow. Previous and next events read
 * that stored snapshot and, depending on the opening reason, report page and story outcomes and
 * then a dismissal with a matching closed reason. Nothing is tracked when the flow is absent or
 * its snapshot is empty.
 */
package com.torsano.tracking

import com.torsano.ads.ClipNextEvent
import com.torsano.ads.ClipPreviousEvent
import com.torsano.ads.StoryData
import com.torsano.ads.StoryEvent
import com.torsano.ads.StoryOpenedEvent
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason

internal class StoryChangeRequestHandler(private val owner: StoryViewTracker) {
    suspend operator fun invoke(event: StoryEvent) {
        when (event) {
            is StoryOpenedEvent -> {
                val story = event.story
                owner.adViewFlow?.let {
                    // An unknown story id falls back to the current page of StoryData.EMPTY.
                    val currentPage = (owner.storyIndexer.storiesData[story.id] ?: StoryData.EMPTY)
                        .currentPage
                        .value
                    it.value = StoryPageState(story, currentPage, event.reason)
                }
            }
            is ClipPreviousEvent -> {
                val reason = event.reason
                val adSnapshot = owner.adViewFlow?.value
                // A snapshot with an empty story or page suppresses all tracking for this event.
                if (adSnapshot != null && !adSnapshot.isEmpty) {
                    if (reason === OpenedReason.TAP) {
                        owner.trackPreviousPage(adSnapshot)
                        owner.trackPreviousStory(adSnapshot)
                    } else if (reason === OpenedReason.STORY_CLIP_NAVIGATION) {
                        owner.trackPreviousStory(adSnapshot)
                    }
                    // The GESTURE_FIRST dismissal goes out for every previous event with a
                    // non-empty snapshot, even when the reason matches neither branch.
                    owner.trackDismissed(adSnapshot, ClosedReason.GESTURE_FIRST.serializedValue)
                }
            }
            is ClipNextEvent -> {
                val reason = event.reason
                val adSnapshot = owner.adViewFlow?.value
                if (adSnapshot != null && !adSnapshot.isEmpty) {
                    // Each reason sends its own dismissal here, so a next event with any other
                    // reason tracks nothing.
                    if (reason === OpenedReason.STORY_AUTO_PLAYBACK) {
                        owner.trackCompletedPage(adSnapshot)
                        owner.trackDismissed(adSnapshot, ClosedReason.COMPLETED_LAST.serializedValue)
                    } else if (reason === OpenedReason.TAP) {
                        owner.trackSkippedPage(adSnapshot)
                        owner.trackSkippedStory(adSnapshot)
                        owner.trackDismissed(adSnapshot, ClosedReason.SKIPPED_LAST.serializedValue)
                    } else if (reason === OpenedReason.STORY_CLIP_NAVIGATION) {
                        owner.trackSkippedStory(adSnapshot)
                        owner.trackDismissed(adSnapshot, ClosedReason.GESTURE_LAST.serializedValue)
                    }
                }
            }
        }
    }
}
