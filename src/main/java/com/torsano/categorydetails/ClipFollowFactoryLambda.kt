/*
 * Builds the follow view model's factory from the fragment's lazy values at invoke time, in the
 * same way as ActivityFactoryLambda.
 */
package com.torsano.categorydetails

import androidx.lifecycle.ViewModelProvider
import com.torsano.di.StorytellerComponentImpl
import com.torsano.pager.ClipFollowViewModelFactory2
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** Builds the follow view model's factory from the fragment's scope, clip and scope container. */
internal class ClipFollowFactoryLambda(private val fragment: CategoryDetailsFragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws ClassCastException unless the fragment's scope value is a
        // StorytellerComponentImpl, which supplies clipViewTracker.
        val container = fragment.scopeLazy.value as StorytellerComponentImpl
        // The second argument is delegatesLazy's value, where the activity version passes its
        // scopeId.
        return ClipFollowViewModelFactory2(
            fragment.clipFollowAssistedFactory,
            fragment.delegatesLazy.value,
            fragment.clipLazy.value,
            container.clipViewTracker,
        )
    }
}
