/*
 * Builds the follow action item for the current clip and writes it into a shared state that other
 * code reads. The item copies the loading and following flags at the moment load runs. Its follow
 * callback either stores the selected category as pending when login is required, or follows the
 * category and then opens the clip for it.
 */
package com.torsano.playeractions2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.torsano.categorydetails.CategoryMetadata
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.pager.ClipFollowViewModel

internal class FollowActionLoader(
    private val followState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val countState: State<Boolean>,
    private val viewModel: ClipFollowViewModel,
    private val onClick: () -> Unit,
    private val resultState: MutableState<FollowActionItem?>
) {
    /**
     * The result goes into resultState. When followState is false, any previous FollowActionItem is
     * cleared to null.
     */
    fun load() = resultState.let {
        // Only followState decides whether an item exists. Calling load again is the only way
        // later changes to the loading or following flags reach the item.
        it.value = if (followState.value) {
            // The thumbnail comes from the first of the clip's categories with showInClips set. If
            // no category matches, drawableFile receives null.
            FollowActionItem(
                isLoading = loadingState.value,
                isFollowing = countState.value,
                thumbnail = ThemeBuilder.StorytellerResource.StorytellerDrawable.drawableFile(
                    viewModel.clip.categories
                        .find(Category::showInClips)
                        ?.thumbnailUrl
                ),
                onFollowAction = {
                    val category = viewModel.selectedCategory()
                    val source = CategoryMetadata.ClipPagerScreen
                    if (category == null || category.externalId == null) {
                        // Nothing to do
                    } else if (viewModel.requiresLogin.value) {
                        // The category and ClipPagerScreen are kept as a pair, and nothing is
                        // followed at this point.
                        viewModel.pendingCategory.value = category to source
                    } else {
                        // Following happens before openClip runs. A category whose externalId is
                        // null never reaches this branch.
                        viewModel.categoryFollower.value.followCategory(category)
                        viewModel.clipFlowCollector.openClip(
                            category,
                            source,
                            viewModel.clip,
                        )
                    }
                },
                onThumbnailClicked = {
                    onClick()
                }
            )
        } else {
            null
        }
    }
}
