package com.torsano.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * The story's page counts as visible while the owner is at least in [state]: the story pager resumes only the
 * story on screen, so the page view model plays (unpauses) there alone.
 */
internal class ResumedStateLauncher(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val fragment: StoryFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(state) {
            val visibility = fragment.storyPageViewModel.visibilityState
            visibility.value = true
            try {
                awaitCancellation()
            } finally {
                visibility.value = false
            }
        }
    }
}
