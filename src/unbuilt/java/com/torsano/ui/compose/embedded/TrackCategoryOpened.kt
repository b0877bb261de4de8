/*
 * Watches the pager's current page and reports a category-opened event each time the user lands on
 * a followable-categories entry.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Emits a category-opened tracking event when the user lands on the followable-categories page.
 */
internal suspend fun trackCategoryOpened(
    pagerState: PagerState,
    pages: SnapshotStateList<EmbeddedClipsPageType>,
    switcherViewModel: SwitcherViewModel,
) {
    // Runs until the calling coroutine is cancelled; distinctUntilChanged stops repeat events
    // while the page stays the same.
    snapshotFlow { pagerState.currentPage }
        .distinctUntilChanged()
        .collect { currentPage ->
            if (pages[currentPage] is EmbeddedClipsPageType.FollowableCategories) {
                // The flag is true only when exactly two pages exist, e.g. [Following,
                // FollowableCategories] gives true, three pages give false.
                switcherViewModel.trackCategoryOpenedEvent(pages.size == 2)
            }
        }
}
