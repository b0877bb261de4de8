/*
 * Reacts to the follow button on the category details screen, and acts only when the current
 * category exists and has an external id.
 */
package com.torsano.categorydetails

import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

internal class FollowClickHandler(private val fragment: CategoryDetailsFragment) :
    (Boolean) -> Unit {

    override fun invoke(isFollow: Boolean) {
        // True only publishes the category, paired with the details-screen source, to
        // selectedCategoryState; false follows the category immediately and records the tap
        // together with the current clip.
        if (isFollow) {
            val viewModel = fragment.clipViewModel
            val source = CategoryMetadata.CategoryDetailsScreen
            val category = viewModel.currentCategory
            // Only categories with an external id can be followed or unfollowed
            if (category != null && category.externalId != null) {
                viewModel.selectedCategoryState.value = category to source
            }
        } else {
            val viewModel = fragment.clipViewModel
            val source = CategoryMetadata.CategoryDetailsScreen
            val category = viewModel.currentCategory
            if (category != null && category.externalId != null) {
                viewModel.follow(category)
                viewModel.followTracker.trackFollowButtonTapped(category, source, viewModel.clip)
            }
        }
    }

}
