/*
 * Supplies the ProfileFeedFlowFactory by casting the owner's component value to
 * StorytellerComponentImpl and getting it from paginationProvider; either cast throws on a
 * mismatched type.
 */
package com.torsano.pager

import com.torsano.clips2.ProfileFeedFlowFactory
import com.torsano.di.StorytellerComponentImpl

internal class ProfileFeedFlowFactoryProvider(private val owner: ClipFollowViewModel) : () -> ProfileFeedFlowFactory {
    override fun invoke(): ProfileFeedFlowFactory {
        return (owner.component.value as StorytellerComponentImpl).paginationProvider.get() as ProfileFeedFlowFactory
    }
}
