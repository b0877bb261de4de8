/*
 * Starts ad collection for the story pager activity from the current values of its view model's
 * ads coordinator and story list.
 */
package com.torsano.pager

import com.torsano.ads.AdsCollectionStarter
import com.torsano.ads.AdsCoordinator
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.coroutineScope

internal class PagerDataLoader(private val activity: StoryPagerActivity) {
    suspend fun load() {
        val viewModel = activity.viewModel
        val coordinator: AdsCoordinator = viewModel.adsCoordinator.value
        val stories = viewModel.stories.value
        // coroutineScope keeps load suspended until every coroutine launched in this scope
        // completes, and cancels the rest if one fails.
        coroutineScope { AdsCollectionStarter(this, coordinator, stories).start() }
    }
}
