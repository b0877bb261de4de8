/*
 * Fetches the mark-story-as-ad-requester use case from the owner's component, casting that
 * component to StorytellerComponentImpl and calling its provider's get on every invoke.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ads2.MarkStoryAsAdRequesterUseCase
import com.torsano.di.StorytellerComponentImpl

internal class MarkStoryAsAdRequesterUseCaseLookup(private val owner: StoryPagerViewModel) : Function0<MarkStoryAsAdRequesterUseCase> {
    
    override fun invoke() = (owner.component as StorytellerComponentImpl).pagerMarkStoryAsAdRequesterUseCaseProvider.get() as MarkStoryAsAdRequesterUseCase
        
    
    
}
