/*
 * Returns the current page's swipe-up text only when swipe-up is on, otherwise null.
 */
package com.torsano.pager

import com.torsano.domain.entities.pages.Page

class SwipeUpTextSelector(private val viewModel: ClipPlayerController) {
    suspend operator fun invoke(swipeUp: Boolean, currentPage: Page): String? {
        return if (swipeUp) currentPage.swipeUpText else null
    }
}
