/*
 * Suspending callback that finishes the story pager activity when either story or page is null,
 * and otherwise restarts the playcard load for the page.
 */
package com.torsano.pager

import androidx.lifecycle.lifecycleScope
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.launch

internal class PlaycardReloadLambda(private val activity: StoryPagerActivity) : suspend (Story?, Page?) -> Any {
    override suspend fun invoke(story: Story?, page: Page?): Any {
        // This branch returns Unit, while the other branch returns the launched Job.
        if (story == null || page == null) {
            activity.finishNow()
            return Unit
        } else {
            // The earlier idleJob is cancelled and the image cleared before the new load starts,
            // so idleJob refers only to the latest load.
            activity.idleJob?.cancel()
            activity.binding.storytellerStoryPagerPlaycard.setImageDrawable(null)
            val job = activity.lifecycleScope.launch(block = PlaycardLoadLambda(activity, page))
            activity.idleJob = job
            return job
        }
    }
}
