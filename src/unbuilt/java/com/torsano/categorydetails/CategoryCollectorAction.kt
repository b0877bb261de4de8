/*
 * Shows the unfollow confirmation dialog for a pending request when confirmation is enabled, and
 * wires confirm and dismiss to UnfollowConfirmAction and UnfollowDismissAction.
 */
package com.torsano.categorydetails

import android.content.Context
import androidx.compose.runtime.State
import com.torsano.domain.entities.Category
import com.torsano.pager.ClipFollowViewModel
import kotlinx.coroutines.CoroutineScope

internal class CategoryCollectorAction(
    private val viewModel: ClipFollowViewModel,
    private val context: Context,
    private val state: State<Pair<Category, CategoryMetadata>?>,
) {
    suspend fun run(scope: CoroutineScope) {
        if (viewModel.isUnfollowConfirmationEnabled()) {
            // Returns without a dialog while no request is pending.
            val categorymetadata = state.value ?: return
            // The pair holds the category first and the source second; the dismiss action carries
            // only the source.
            UnfollowConfirmDialog.showUnfollowDialog(
                context,
                UnfollowConfirmAction(viewModel, categorymetadata.first, categorymetadata.second),
                UnfollowDismissAction(viewModel, categorymetadata.second),
            )
        }
    }
}
