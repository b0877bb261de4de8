/*
 * Sits between a navigation event flow and its downstream collector and forwards an event only
 * when the clips fragment should react to it. The fragment's feed type, switcher state and
 * lifecycle are read fresh on each emission.
 */
package com.torsano.pager

import com.torsano.navigation.NavigationEvent
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import com.torsano.ui.pager.StorytellerClipsFragment
import kotlinx.coroutines.flow.FlowCollector

internal class ClipsFeedFilterCollector(
    private val downstream: FlowCollector<NavigationEvent>,
    private val fragment: StorytellerClipsFragment,
) : FlowCollector<NavigationEvent> {

    override suspend fun emit(value: NavigationEvent) {

        // Forward when the feed type equals ForYou(), or when the switcher currently shows this
        // fragment's feed type and the fragment is resumed.
        val shouldForward =
            fragment.clipFeedType ==
                    EmbeddedClipsPageType.ForYou() ||
                    (
                            fragment.storytellerForYouSwitcherScreenDelegate
                                .switcherState.value ==
                                    fragment.clipFeedType &&
                                    fragment.isResumed
                            )

        // Rejected events are dropped, not buffered.
        if (shouldForward) {
            downstream.emit(value)
        }
    }
}
