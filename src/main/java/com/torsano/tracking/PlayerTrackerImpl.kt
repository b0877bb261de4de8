/*
 * Reports a change of the current player as a VIDEO_CURRENT_PLAYER_CHANGED activity. It uses the
 * trackActivity path of UserActivityTracker, with the dependencies passed straight through to its
 * constructor.
 */
package com.torsano.tracking

import com.torsano.daemon.InteractionsDaemonController
import com.torsano.activity.InteractionRepoDelegate
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.interaction.InteractionService
import com.torsano.prefs.PreferenceService

/**
 * Reports player-related events through the shared activity tracking in UserActivityTracker.
 */
class PlayerTrackerImpl(
    preferenceService: PreferenceService,
    interactionRepoDelegate: InteractionRepoDelegate,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemonController
) : PlayerTracker, PlayerTrackerMarker, UserActivityTracker(
    preferenceService,
    interactionRepoDelegate,
    interactionService,
    interactionsDaemonController
) {
    /**
     * Page metadata is sent as metadata, falling back to the story's metadata when the page has
     * none. isLive is always false.
     */
    override fun trackPlayerChanged(
        page: Page,
        story: Story,
        player: Map<String, Any>,
    ) {
        // The player map is passed on as given, along with the story's category names and category
        // details. storyIndex and pageIndex are left out, so they take the defaults UserActivity
        // declares, unlike the events from PlayerEventsLauncher. contentLength is the page
        // duration converted with toLong.
        trackActivity(
            UserActivity(
                type = UserActivity.EventType.VIDEO_CURRENT_PLAYER_CHANGED,
                storyId = story.id,
                pageId = page.id,
                storyTitle = story.titles.internal,
                pageType = page.type.value,
                contentLength = page.duration.toLong(),
                isLive = false,
                metadata = page.metadata ?: story.metadata,
                categories = story.categoryNames,
                categoryDetails = story.categories,
                player = player
            )
        )
    }

}
