/*
 * Once the pager rests exactly on a page that is not FollowableCategories and following is
 * enabled, ensures a Following page exists and drops categories pages.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal suspend fun syncFollowingPage(
    pageTypes: SnapshotStateList<EmbeddedClipsPageType>,
    pagerState: PagerState,
    followingEnabled: Boolean,
) {
    val currentPageType = pageTypes[pagerState.currentPage]
    if (pagerState.currentPageOffsetFraction == 0F && followingEnabled &&
        currentPageType !is EmbeddedClipsPageType.FollowableCategories
    ) {
        if (EmbeddedClipsPageType.Following !in pageTypes) {
            // Index 1 is valid here because reading the current page already proved the list is
            // non-empty.
            pageTypes.add(1, EmbeddedClipsPageType.Following)
        }
        pageTypes.removeAll { it is EmbeddedClipsPageType.FollowableCategories }
    }
}
