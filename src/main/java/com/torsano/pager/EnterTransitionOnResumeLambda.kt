/*
 * Runs PostponedEnterTransitionStarter on the host, cast to StoryPagerActivity, inside a child
 * coroutine scope, but only when isEnabled is false.
 */
package com.torsano.pager

import com.torsano.ui.pager.BaseStoryPagerActivity
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.coroutineScope

internal class EnterTransitionOnResumeLambda(private val isEnabled: Boolean, private val host: BaseStoryPagerActivity) {
    suspend operator fun invoke() {
        if (!isEnabled) {
            coroutineScope(PostponedEnterTransitionStarter(host as StoryPagerActivity))
        }
    }
}
