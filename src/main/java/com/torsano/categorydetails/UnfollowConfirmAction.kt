/*
 * Callback for the unfollow dialog's confirm choice that reports the stored category and source to
 * the follow view model's dialog result handler.
 */
package com.torsano.categorydetails

import com.torsano.domain.entities.Category
import com.torsano.pager.ClipFollowViewModel

internal class UnfollowConfirmAction(
    private val viewModel: ClipFollowViewModel,
    private val category: Category,
    private val source: CategoryMetadata,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onUnfollowDialogResult(category, source)
    }
}
