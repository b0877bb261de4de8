/*
 * Supplies a NetworkHandler on demand by casting the pager activity's component to
 * StorytellerComponentImpl and getting it from its network provider.
 */
package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.ui.pager.BaseStoryPagerActivity

internal class NetworkHandlerProvider(
    private val pagerActivity: BaseStoryPagerActivity
) : () -> NetworkHandler {
    override fun invoke(): NetworkHandler {
        return (pagerActivity.component as StorytellerComponentImpl).networkProvider.get() as NetworkHandler
    }
}
