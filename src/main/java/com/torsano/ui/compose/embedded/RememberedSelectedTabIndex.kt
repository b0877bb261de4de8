/*
 * Returns a tab index when invoked: a fixed position taken from the page-type list when a
 * FollowableCategories page is present, otherwise the pager's live current page.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshots.SnapshotStateList

private class RememberedSelectedTabIndex(
    private val pageTypes: SnapshotStateList<EmbeddedClipsPageType>,
    private val pagerState: PagerState
) : () -> Int {
    override fun invoke(): Int {
        val types = pageTypes
        // With four page types, one of them FollowableCategories, this returns 2 whatever page the
        // pager shows.
        return if (types.isNotEmpty() && types.find { it is EmbeddedClipsPageType.FollowableCategories } != null) {
            // With a FollowableCategories page present, the second last tab is selected
            pageTypes.size - 2
        } else pagerState.currentPage
    }
}
