/*
 * Hands each collected StoryPagerState to the story pager activity's close-request handler.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerActivity

internal class PagerStateCollectorLambda(
    private val activity: StoryPagerActivity
) : suspend (StoryPagerState) -> Unit {

    override suspend operator fun invoke(state: StoryPagerState) {

        activity.onCloseRequested(state)
    }
}
