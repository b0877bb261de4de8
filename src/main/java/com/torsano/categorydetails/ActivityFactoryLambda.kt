/*
 * Supplies the activity's ViewModelProvider.Factory on demand, gathering its inputs from the
 * activity at the moment invoke runs.
 */
package com.torsano.categorydetails

import androidx.lifecycle.ViewModelProvider
import com.torsano.di.StorytellerComponentImpl
import com.torsano.pager.ClipFollowViewModelFactory2
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity

/** Builds the follow view model's factory from the activity's scope, clip and scope container. */
internal class ActivityFactoryLambda(private val activity: ClipCategoryDetailsActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws ClassCastException if the activity's scope container is not a
        // StorytellerComponentImpl.
        val container = activity.scopeContainer as StorytellerComponentImpl
        // Reading clipLazy.value here resolves the clip lazily on the first invoke.
        return ClipFollowViewModelFactory2(
            activity.clipFollowAssistedFactory,
            activity.scopeId,
            activity.clipLazy.value,
            container.clipViewTracker,
        )
    }
}
