/*
 * Checks on each call whether the followable-categories page should be added. It reads the current
 * page and swipe offset from PagerState and asks SwitcherViewModel whether the visible clip
 * supports a categories screen. The pending value is cleared once the page has been added.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsano.parcel.Clip

/**
 * When a follow action is pending and the current clip page has a followable-category screen,
 * adds the followable-categories page while the user swipes and clears the pending action.
 */
internal suspend fun updateFollowableCategoryPages(
    pagerState: PagerState,
    viewModel: SwitcherViewModel,
    firstPageClip: State<Clip>,
    secondPageClip: State<Clip>,
    isScrolling: Boolean,
    internalPendingFollowableCategory: MutableState<Any?>,
    pages: SnapshotStateList<EmbeddedClipsPageType>,
) {
    // Once a branch below clears the pending value, later calls return here and do not add the
    // page again.
    if (StorytellerClipsSwitcher8.pendingFollowableCategory(internalPendingFollowableCategory) == null) return

    val currentIndex = pagerState.currentPage

    when {
        // Pages 0 and 1 exit when their clip has no followable-category screen; higher indexes
        // skip this check.
        currentIndex == 0 && !viewModel.isClipWithFollowableCategoryScreen(firstPageClip.value) -> return

        currentIndex == 1 && !viewModel.isClipWithFollowableCategoryScreen(
            secondPageClip.value,
        ) -> return

        // Mid-swipe case: e.g. isScrolling true with offset 0.3 adds the page; an offset of
        // exactly 0 falls through to the next branch.
        isScrolling && pagerState.currentPageOffsetFraction != 0f -> {
            StorytellerClipsSwitcher8.addFollowableCategoriesPage(
                pages,
                internalPendingFollowableCategory,
                currentIndex,
            )
            StorytellerClipsSwitcher8.setPendingFollowableCategory(internalPendingFollowableCategory, null)
        }

        // Covers a scroll with no offset yet, but only on page 1; page 0 at zero offset does
        // nothing and keeps the pending value for a later call.
        currentIndex == 1 && isScrolling -> {
            StorytellerClipsSwitcher8.addFollowableCategoriesPage(
                pages,
                internalPendingFollowableCategory,
                currentIndex,
            )
            StorytellerClipsSwitcher8.setPendingFollowableCategory(internalPendingFollowableCategory, null)
        }
    }
}
