/*
 * Hands a page list to the fragment's story pager adapter 50 ms later, posted on the pager view.
 * Paused or hidden states drop the update, and that check runs before the delay.
 */
package com.torsano.pager

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.delay

internal class ListUpdateNotifier(private val fragment: StoryFragment) {

    fun postListUpdate(fragment: StoryFragment, it: List<Page>) {
        fragment.storyPagerAdapter?.setPages(it)
    }

    suspend fun notify(paused: Boolean, hidden: Boolean, it: List<Page>) {
        if (paused || hidden) return

        delay(50L)
        fragment.pagePager.post {
            postListUpdate(fragment, it)
        }
    }
}
