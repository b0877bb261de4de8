/*
 * Runs the view model's save-user-activity-status use case on the IO dispatcher whenever this
 * suspend action is invoked.
 */
package com.torsano.pager

import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.usecases.SaveUserActivityStatusUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveUserActivityStatusAction(
    private val viewModelHolder: StoryPagerViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused, and the call suspends until the use case returns.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {

        // The lazy is read on the caller's context, before switching to IO.
        val repository: SaveUserActivityStatusUseCase =
            viewModelHolder.repositoryLazy.value

        withContext(Dispatchers.IO) {

            repository()
        }
    }
}
