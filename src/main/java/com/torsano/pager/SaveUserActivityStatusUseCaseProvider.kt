/*
 * Builds a SaveUserActivityStatusUseCase on demand and takes its status repository from the view
 * model's dependency component.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.stories.UserStatusRepository
import com.torsano.usecases.SaveUserActivityStatusUseCase
import com.torsano.di.StorytellerComponentImpl

internal class SaveUserActivityStatusUseCaseProvider(
    private val viewModel: StoryPagerViewModel,
) : Function0<SaveUserActivityStatusUseCase> {
    override operator fun invoke(): SaveUserActivityStatusUseCase {
        // Both casts are unchecked: if the component is not a StorytellerComponentImpl, or the
        // provider returns something other than a UserStatusRepository, a ClassCastException is
        // thrown when this is invoked.
        return SaveUserActivityStatusUseCase(
            statusRepository = (viewModel.component as StorytellerComponentImpl).component.statusRepositoryProvider.get() as UserStatusRepository,
        )
    }
}
