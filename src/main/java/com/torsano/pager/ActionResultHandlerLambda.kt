/*
 * Turns navigation events into a visible result on the story pager view model, taking the
 * animation flag and message from the event.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.navigation.DismissScreen
import com.torsano.navigation.NavigationEvent

internal class ActionResultHandlerLambda(
    private val owner: StoryPagerViewModel
) : suspend (NavigationEvent) -> Unit {

    override suspend operator fun invoke(navigationEvent: NavigationEvent) {

        // Any other event type is ignored.
        if (navigationEvent is DismissScreen) {

            owner.showResult(
                animate = navigationEvent.animated,
                message = navigationEvent.reason,
            )
        }
    }
}
