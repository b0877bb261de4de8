/*
 * Handles a follow toggle for the category details screen. True queues the current category and
 * screen source for unfollow confirmation, while false unfollows the category at once.
 */
package com.torsano.categorydetails

import com.torsano.pager.ClipFollowViewModel

internal class BookmarkToggleLambda(private val viewModel: ClipFollowViewModel) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        if (value) {
            val source = CategoryMetadata.CategoryDetailsScreen
            val category = viewModel.currentCategory()
            // Both branches skip the action when there is no current category or it has no
            // external id.
            if (category != null && category.externalId != null) {
                // Ask for confirmation before unfollowing
                viewModel.pendingUnfollow.value = category to source
            }
        } else {
            val source = CategoryMetadata.CategoryDetailsScreen
            val category = viewModel.currentCategory()
            if (category != null && category.externalId != null) {
                // The follow store is updated first, and then the handler unfollows within the
                // view model's scope.
                viewModel.followStoreLazy.value.unfollow(category)
                viewModel.unfollowHandler.unfollow(category, source, viewModel.scope)
            }
        }
    }
}
