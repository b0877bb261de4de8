/*
 * Watches the pager's current page and, for each new page, may reload the following data and then
 * pauses or resumes one of two clips players. internalEmbeddedClips is resumed on Following and
 * internalEmbeddedClips2 on ForYou. When the followable-categories page is shown, the page count
 * decides which of the two is paused.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Manages the players when the user swipes between pages:
 * - Refreshes following when empty
 * - Pauses/resumes players for followable-categories, for-you, and following pages
 */
internal suspend fun trackFollowingAndForYouPlayers(
    pagerState: PagerState,
    pages: SnapshotStateList<EmbeddedClipsPageType>,
    switcherViewModel: SwitcherViewModel,
    internalEmbeddedClips: StorytellerEmbeddedClipsState,
    internalEmbeddedClips2: StorytellerEmbeddedClipsState,
    followingUiState: State<SwitcherViewModel.FollowingUiState>,
) {
    // Each distinct page change runs the reload check first and then the player switch, so a
    // Following page with empty content both reloads and resumes its player.
    snapshotFlow { pagerState.currentPage }
        .distinctUntilChanged()
        .collect { currentPage ->
            val followingUiStateContainer =
                followingUiState.value as? SwitcherViewModel.FollowingUiState.Content
            // Only a Content state can count as empty; any other state, or a non-empty Content,
            // gives false.
            val isFollowingEmpty = followingUiStateContainer?.isEmpty() == true
            if (pages[currentPage] is EmbeddedClipsPageType.Following && isFollowingEmpty) {
                switcherViewModel.reloadData()
            }
            when {
                pages[currentPage] is EmbeddedClipsPageType.FollowableCategories -> {
                    // Three pages pause internalEmbeddedClips, the Following player; any other
                    // count pauses internalEmbeddedClips2, the ForYou player.
                    if (pages.size == 3) {
                        internalEmbeddedClips.onPausePlayer()
                    } else {
                        internalEmbeddedClips2.onPausePlayer()
                    }
                }

                // Any other page type matches no branch and leaves both players unchanged.
                pages[currentPage] is EmbeddedClipsPageType.ForYou -> {
                    internalEmbeddedClips2.onResumePlayer()
                }

                pages[currentPage] is EmbeddedClipsPageType.Following -> {
                    internalEmbeddedClips.onResumePlayer()
                }
            }
        }
}
