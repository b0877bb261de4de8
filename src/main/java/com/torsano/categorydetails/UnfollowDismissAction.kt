/*
 * Callback for dismissing the unfollow dialog that reports a null category with the stored source
 * to the follow view model.
 */
package com.torsano.categorydetails

import com.torsano.pager.ClipFollowViewModel

internal class UnfollowDismissAction(
    private val viewModel: ClipFollowViewModel,
    private val source: CategoryMetadata,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onUnfollowDialogResult(null, source)
    }
}
