/*
 * On a page change request, finds the requested page's position in the story pager adapter by
 * matching page ids and passes that position to setCurrentPage with false.
 */
package com.torsano.pager

import com.torsano.ads.PageChangeRequest

internal class ScrollToPageAction(private val adProcessor: StoryFragment) : suspend (PageChangeRequest) -> Unit {

    override suspend fun invoke(pageChangeRequest: PageChangeRequest) {
        val isClosing = adProcessor.storyPagerViewModel.isClosing.value

        // Nothing moves while the pager view model reports closing or while the activity is
        // finishing.
        if (isClosing || adProcessor.requireActivity().isFinishing) return

        val storyPagerAdapter = adProcessor.storyPagerAdapter
        val pages = storyPagerAdapter?.pages

        // Falls back to position 0 when there is no adapter or no page list, so a null adapter
        // leads to setCurrentPage(0, false). The first match wins: if the id sits at positions 1
        // and 3, the index is 1.
        var index = 0
        if (storyPagerAdapter != null && pages != null) {
            val iterator = pages.iterator()
            // Stays -1 when the page is not among the adapter's pages
            index = -1
            var position = 0
            while (iterator.hasNext()) {
                if (iterator.next().id == pageChangeRequest.page.id) {
                    index = position
                    break
                }
                ++position
            }
        }
        adProcessor.setCurrentPage(index, false)
    }
}
