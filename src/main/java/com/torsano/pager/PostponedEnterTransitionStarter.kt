package com.torsano.pager

import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The story pager's start on resume: once the play card's load (the activity's idle job) is done, the enter
 * transition that onCreate postponed for the play card runs.
 */
internal class PostponedEnterTransitionStarter(private val activity: StoryPagerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.idleJob?.join()
        activity.supportStartPostponedEnterTransition()
    }
}
