/*
 * On a true visibility value, reports a player change for the view model's current page and story
 * to its tracker, then clears the player's title. False values do nothing.
 */
package com.torsano.viewmodel

import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.tracking.PlayerTrackerImpl

internal class PageViewTrackingLambda(
    private val viewModel: PlayerViewModel,
    private val tracker: StorytellerPlayerBase,
) :
    suspend (Boolean) -> Unit {

    override suspend operator fun invoke(isVisible: Boolean) {
        if (isVisible) {
            val clipTracker = viewModel.tracker()
            val page = viewModel.page
            val url = page.uri
            val story = viewModel.story
            // The duration is multiplied by 1000, so a page duration of 5 is sent as 5000. The
            // tracker must be a PlayerTrackerImpl or the cast throws.
            val properties = mapOf(
                "duration" to (page.duration * 1000L),
                "url" to url,
                "timerFlow" to viewModel.eventFlow)
            (clipTracker as PlayerTrackerImpl).trackPlayerChanged(page, story, properties)
            tracker.setTitle(null)
        }
    }
}
