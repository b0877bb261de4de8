/*
 * Builds the Compose UI for a category details screen from a CategoryDetailsFragment's category
 * and clip view models and its active theme. Each composition keeps a local copy of the search
 * state. It also collects the unfollow request flow, showing a confirmation dialog when the clip
 * view model enables one, and gathers the favorite, visibility, loading, selection and error flows
 * into a CategoriesUiState. The theme comes from the scope container found for the fragment's
 * delegates, and everything, with handlers bound to the fragment, goes to CategoryScreen. Because
 * of requireContext, the fragment must be attached whenever this composes.
 */
package com.torsano.categorydetails

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.ui.compose.categories.CategoriesUiState
import com.torsano.ui.compose.categories.CategoryScreen
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment
import kotlin.collections.emptyList

/**
 * Holds no screen state of its own; invoking it as a composable renders everything from the
 * fragment's view models.
 */
internal class CategoryDetailsContent(
    private val composeView: ComposeView,
    private val fragment: CategoryDetailsFragment,
) {
    @Composable
    operator fun invoke() {
        // Dispose the Composition when the view tree's lifecycle owner is destroyed
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        // Seeded with the view model's search state at first composition; remember keeps that
        // value across recompositions, so later changes reach it only through the effect below.
        var searchStateValue by remember { mutableStateOf(fragment.categoryViewModel.searchState) }

        // Restarts when either key changes and copies the latest search state into the local
        // value; selectedCategoryView is keyed as the flow object itself, not its emitted value.
        LaunchedEffect(
            fragment.categoryViewModel.searchState,
            fragment.categoryViewModel.selectedCategoryView,
        ) {
            searchStateValue = fragment.categoryViewModel.searchState
        }

        // Holds null until the unfollow request flow emits a pair of category and source, which
        // drives the dialog effect below.
        val categoryClipListModel = fragment.clipViewModel.unfollowRequest.collectAsState(null)

        // Keyed on the request value, so a new dialog appears only when the request changes; an
        // equal repeated request does not restart the effect.
        LaunchedEffect(categoryClipListModel.value) {
            // With confirmation disabled, requests are ignored here and no dialog is shown.
            if (fragment.clipViewModel.isUnfollowConfirmationEnabled()) {
                val (category, source) = categoryClipListModel.value ?: return@LaunchedEffect
                // Confirming reports the category to onUnfollowDialogResult, while dismissing
                // reports null with the same source, so the two outcomes differ only in the
                // category argument.
                UnfollowConfirmDialog.showUnfollowDialog(
                    composeView.context,
                    { fragment.clipViewModel.onUnfollowDialogResult(category, source) },
                    { fragment.clipViewModel.onUnfollowDialogResult(null, source) },
                )
            }
        }

        // Uses the theme's black primary color when the theme is dark and white primary otherwise.
        // The container found for the fragment's delegates is cast to StorytellerComponentImpl, and
        // any other type throws ClassCastException.
        val backgroundColorModifier = Modifier.background(
            color = Color(
                if (((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
                        .existingContainerOf(fragment.delegatesLazy.value) as StorytellerComponentImpl).getLoader()
                        .activeTheme(fragment.requireContext()).isDark
                ) {
                    ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
                        .existingContainerOf(fragment.delegatesLazy.value) as StorytellerComponentImpl).getLoader()
                        .activeTheme(fragment.requireContext()).colors.black.primary
                } else {
                    ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
                        .existingContainerOf(fragment.delegatesLazy.value) as StorytellerComponentImpl).getLoader()
                        .activeTheme(fragment.requireContext()).colors.white.primary
                },
            ),
        )

        // collectAsState without an initial value needs a StateFlow, so these three read current
        // values at once and recompose on each change.
        val isFavorite = fragment.categoryViewModel.favoriteFlow.collectAsState()
        val isVisible = fragment.categoryViewModel.visibleFlow.collectAsState()
        val isLoading = fragment.categoryViewModel.loadingFlow.collectAsState()
        // These two flows are collected with false as the initial value, which shows until their
        // first emission.
        val categoryView by fragment.categoryViewModel.selectedCategoryView.collectAsState(false)
        val isErrorState by fragment.categoryViewModel.errorFlow.collectAsState(false)

        // Rebuilt on every composition from the collected values, the active theme resolved again
        // through the scope container, the view model's lazy theme and the local search state.
        val categoryData = CategoriesUiState(
            isFavorite.value,
            isVisible.value,
            isLoading.value,
            categoryView,
            isErrorState,
            ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
                .existingContainerOf(fragment.delegatesLazy.value) as StorytellerComponentImpl).getLoader()
                .activeTheme(fragment.requireContext()),
            fragment.categoryViewModel.themeLazy.value,
            searchStateValue,
        )

        // The stories model starts with an empty list. It uses the same theme, list style, 20 and
        // square cell type as the clip model below.
        val clips = StorytellerStoriesDataModel(
            emptyList(),
            ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
                .existingContainerOf(fragment.delegatesLazy.value) as StorytellerComponentImpl).getLoader().uiTheme,
            ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
                .existingContainerOf(fragment.delegatesLazy.value) as StorytellerComponentImpl).getLoader().themeMode,
            20,
            StorytellerListViewCellType.SQUARE,
        )
        // Like the stories model above, this is created anew on every composition because neither
        // model is remembered.
        val clipModel = StorytellerClipsDataModel(
            "",
            ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
                .existingContainerOf(fragment.delegatesLazy.value) as StorytellerComponentImpl).getLoader().uiTheme,
            ((ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
                .existingContainerOf(fragment.delegatesLazy.value) as StorytellerComponentImpl).getLoader().themeMode,
            20,
            StorytellerListViewCellType.SQUARE,
        )

        // Collecting isFollowingFlow here makes follow changes recompose the screen; the
        // back-press and follow handlers are new instances on each composition.
        CategoryScreen(
            categoryData,
            clips,
            clipModel,
            fragment.clipViewModel.isUnfollowConfirmationEnabled(),
            fragment.clipViewModel.isFollowingFlow.collectAsState().value,
            fragment.categoryLazy.value,
            backgroundColorModifier,
            BackPressHandler(fragment),
            FollowClickHandler(fragment),
        )
    }
}
