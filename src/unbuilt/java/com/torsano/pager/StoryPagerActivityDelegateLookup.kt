package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

import com.torsano.host.StoryPagerActivityDelegate
import com.torsano.di.StorytellerComponentImpl

internal class StoryPagerActivityDelegateLookup(private val viewModel: ClipPagerViewModel) : Function0<StoryPagerActivityDelegate> {
    /**
     * Throws unless component is a StorytellerComponentImpl. The instance comes from
     * storyPagerActivityDelegateProvider.
     */
    override fun invoke(): StoryPagerActivityDelegate = (viewModel.component as StorytellerComponentImpl).storyPagerActivityDelegateProvider.get()
}
