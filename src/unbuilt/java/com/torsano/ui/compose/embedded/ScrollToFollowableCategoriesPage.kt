/*
 * Rebuilds the followable-categories entry in the pager's page list and animates the pager to the
 * end of that list, but only when the pending value is not null.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * When a follow action is pending, replaces the followable-categories page and scrolls to it.
 */
internal suspend fun scrollToFollowableCategoriesPage(
    pagerState: PagerState,
    pages: SnapshotStateList<EmbeddedClipsPageType>,
    pendingFollowableCategoryState: State<Any?>,
    internalPendingFollowableCategory: MutableState<Any?>,
) {
    if (StorytellerClipsSwitcher8.pendingFollowableCategoryValue(pendingFollowableCategoryState) == null) return

    // Read before the list changes, so the index passed on is the page the user was on.
    val currentIndex = pagerState.currentPage
    // Drops every existing followable-categories entry so an older one is not left next to the
    // newly added one.
    pages.removeAll { it is EmbeddedClipsPageType.FollowableCategories }
    StorytellerClipsSwitcher8.addFollowableCategoriesPage(pages, internalPendingFollowableCategory, currentIndex)
    // lastIndex is read after the list edits, so the scroll targets the end of the updated list.
    pagerState.animateScrollToPage(pages.lastIndex)
}
