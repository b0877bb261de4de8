/*
 * A no-argument callback that refreshes the clips state with whether the For You and Following
 * feeds can go back, reading both flags at call time.
 */
package com.torsano.ui.compose.embedded

import com.torsano.embeddedclips.EmbeddedClipsState

internal class CanGoBackRefresh(
    private val clipsState: EmbeddedClipsState,
    private val forYouState: StorytellerEmbeddedClipsState,
    private val followingState: StorytellerEmbeddedClipsState,
) : () -> Unit {

    override fun invoke() {
        clipsState.refresh(
            forYouCanGoBack = forYouState.canGoBack,
            followingCanGoBack = followingState.canGoBack,
        )
    }
}
