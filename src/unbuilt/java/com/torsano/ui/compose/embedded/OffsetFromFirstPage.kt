/*
 * Gives the pager's distance from its first page as a float. With pages, the absolute distance is
 * capped at the last page index; without pages, it returns a fixed 0 or 1 depending on the
 * category.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import kotlin.math.abs

internal class OffsetFromFirstPage(
    private val pagerState: PagerState,
    private val hasPages: Boolean,
    private val pages: List<*>,
    private val category: EmbeddedClipsPageType.FollowableCategories?
): () -> Float {

    override fun invoke(): Float {
        val distanceFromFirstPage = abs(pagerState.getOffsetDistanceInPages(0))
        return if (hasPages) {
            // For example, 5 pages and a distance of 6.3 give 4.
            distanceFromFirstPage.coerceAtMost((pages.size - 1).toFloat())
        } else {
            if (category != null && category.isForYou()) 0f else 1f
        }
    }
}
