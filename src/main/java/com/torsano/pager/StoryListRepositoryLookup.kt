/*
 * Fetches the story list repository through the view model component's provider, casting both the
 * component and the result; a mismatched type throws ClassCastException.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.di.StorytellerComponentImpl
import com.torsano.stories.StoryListRepository

internal class StoryListRepositoryLookup(private val viewModel: StoryPagerViewModel) : () -> StoryListRepository {
    override fun invoke(): StoryListRepository {
        return (viewModel.component as StorytellerComponentImpl).storyListRepositoryProvider.get() as StoryListRepository
    }
}
