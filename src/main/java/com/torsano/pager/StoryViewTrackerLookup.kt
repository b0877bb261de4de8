/*
 * Fetches the story view tracker through the view model component's provider, casting the
 * component and the result; either cast throws on a mismatched type.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.di.StorytellerComponentImpl
import com.torsano.tracking.StoryViewTracker

internal class StoryViewTrackerLookup(private val viewModel: StoryPagerViewModel) : () -> StoryViewTracker {
    override fun invoke(): StoryViewTracker {
        return (viewModel.component as StorytellerComponentImpl).storyViewTrackerProvider.get() as StoryViewTracker
    }
}
