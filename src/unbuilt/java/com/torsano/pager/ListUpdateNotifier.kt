package com.torsano.pager

import kotlinx.coroutines.delay

internal class ListUpdateNotifier(private val fragment: ClipPagerHost) {

    fun postListUpdate(fragment: ClipPagerHost, it: List<Any>) {
        fragment.storyPagerAdapter?.setPages(it)
    }

    /**
     * Drops the update while paused or hidden, and otherwise applies it 50 ms later on the pager's
     * queue.
     */
    suspend fun notify(paused: Boolean, hidden: Boolean, it: List<Any>) {
        if (paused || hidden) return

        delay(50L)
        fragment.getPagePager().post {
            postListUpdate(fragment, it)
        }
    }
}
