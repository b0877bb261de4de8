/*
 * Back-press callback for the category details fragment: with similar content enabled it signals a
 * following update to the clips, otherwise it forwards the press to the activity's dispatcher.
 */
package com.torsano.categorydetails

import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

internal class BackPressHandler(private val fragment: CategoryDetailsFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.similarEnabledLazy.value) {
            fragment.clipsLazy.value.followingUpdates.value = Any()
        } else {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
