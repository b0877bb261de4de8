/*
 * Shows an unfollow confirmation dialog from a compose view when the state holds a category
 * selection and the fragment's clip view model is enabled.
 */
package com.torsano.categorydetails

import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import com.torsano.domain.entities.Category
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

internal class ComposeCategoryObserver(
    private val fragment: CategoryDetailsFragment,
    private val view: ComposeView,
    private val state: State<Pair<Category, CategoryMetadata>?>
) {

    fun observe() {
        val clipViewModel = fragment.clipViewModel
        if (!clipViewModel.isEnabled) return
        val defaultFlags = CategoryDetailsContent.DEFAULT_FLAGS
        // Confirming reports the category with its metadata; dismissing reports null with the same
        // metadata, so the two outcomes differ only in whether a category is passed.
        state.value?.let { (category, metadata) ->
            UnfollowConfirmDialog.showUnfollowDialog(
                view.context,
                { fragment.clipViewModel.onUnfollowDialogResult(category, metadata) },
                { fragment.clipViewModel.onUnfollowDialogResult(null, metadata) })
        }
    }
}
