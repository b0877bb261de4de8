/*
 * A composable pager-page factory: the pager calls it with a page index, and it looks up that
 * index in the shared page-type list and draws the matching screen. Because pageTypes is a
 * snapshot list, adding or removing pages elsewhere changes which screen an index shows on the
 * next composition. The Following branch also switches on the view model's following UI state,
 * while the categories branch passes most of the shared state through to its screen.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.torsano.embeddedclips.EmbeddedClipsState
import com.torsano.ui.list.StorytellerSearchDelegate

/**
 * Content of a single switcher pager page, chosen by the page type at that index.
 */
internal class PagerPageContent(
    private val pageTypes: SnapshotStateList<EmbeddedClipsPageType>,
    private val forYouState: StorytellerEmbeddedClipsState,
    private val modifier: Modifier,
    private val color: Color,
    private val model: SwitcherViewModel,
    private val followingState: StorytellerEmbeddedClipsState,
    private val clipsState: EmbeddedClipsState,
    private val selectedTabState: State<Int>,
    private val pagerOffsetState: State<Float>,
    private val pendingState: MutableState<FollowableCategoriesState?>,
    private val headerOffset: Dp,
    private val searchDelegate: StorytellerSearchDelegate,
    private val followingUiState: State<SwitcherViewModel.FollowingUiState>,
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        // The index must be within pageTypes; an out-of-range page throws, so the pager's page
        // count has to track this list.
        when (val pageType = pageTypes[page]) {
            is EmbeddedClipsPageType.ForYou -> {
                // Passes a fresh ForYou type marked as inside the switcher instead of the list
                // entry itself.
                StorytellerEmbeddedClipsLeaf(
                    modifier = Modifier,
                    state = forYouState,
                    clipFeedType = EmbeddedClipsPageType.ForYou(isInsideSwitcher = true),
                    isBound = true,
                    isInsideSwitcher = true,
                )
            }

            is EmbeddedClipsPageType.Following -> {
                // Reading the state value here makes this page recompose when the following UI
                // state changes.
                when (val state = followingUiState.value) {
                    // Idle draws nothing, leaving the page blank.
                    SwitcherViewModel.FollowingUiState.Idle -> Unit
                    // Loading is the only branch that uses the modifier and color given to this
                    // class.
                    SwitcherViewModel.FollowingUiState.Loading -> LoadingScreen(
                        modifier = modifier,
                        color = color,
                    )

                    is SwitcherViewModel.FollowingUiState.Content -> ContentScreen(
                        content = state,
                        followingState = followingState,
                        modifier = Modifier,
                        theme = model.settingsTheme,
                        onRefresh = model.contentRefreshCallback(),
                        onSelectPage = model.contentPageCallback(pageTypes),
                    )

                    SwitcherViewModel.FollowingUiState.Error -> ErrorScreen(
                        modifier = Modifier,
                        onRetry = model.errorRetryCallback(),
                    )
                }
            }

            is EmbeddedClipsPageType.FollowableCategories -> {
                // The list entry's isForYou flag decides which feed the categories screen serves.
                FollowableCategoriesScreen(
                    forYou = pageType.isForYou,
                    model = model,
                    clipsState = clipsState,
                    selectedTabState = selectedTabState,
                    pagerOffsetState = pagerOffsetState,
                    pendingState = pendingState,
                    headerOffset = headerOffset,
                    searchDelegate = searchDelegate,
                )
            }
        }
    }
}
