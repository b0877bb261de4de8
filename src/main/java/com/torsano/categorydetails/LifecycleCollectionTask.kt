/*
 * Each time the activity reaches STARTED, collects the follow component's selected-category flow
 * in that lifecycle scope. For each non-null pair of category and source, it shows an unfollow
 * confirmation dialog. Collection stops when the activity drops below STARTED.
 */
package com.torsano.categorydetails

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class LifecycleCollectionTask(
    private val activity: ClipCategoryDetailsActivity
) {

    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A disabled follow component skips collection until the next start.
            if (!activity.clipFollowLazy.value.isEnabled) return@repeatOnLifecycle
            activity.clipFollowLazy.value.selectedCategoryFlow
                .filterNotNull()
                .onEach { UnfollowConfirmDialog.showUnfollowDialog(
                    activity,
                    UnfollowConfirmAction(activity.clipFollowLazy.value, it.first, it.second),
                    UnfollowDismissAction(activity.clipFollowLazy.value, it.second)
                )}
                .launchIn(this)
        }
    }
}
