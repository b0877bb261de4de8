/*
 * Decides whether the clip should play, which is true only when it is current and its tab is
 * selected, and logs the player state's class, the clip title, both inputs and the result under
 * "Clip:playback".
 */
package com.torsano.pager

import com.torsano.ui.pager.ClipPagerViewModel

internal class PlaybackResultLogger(private val viewModel: ClipPagerViewModel) {
    suspend fun invoke(isCurrent: Boolean, isTabSelected: Boolean): Boolean {
        var result = false
        val state = viewModel.playerHolder.state.value

        result = isCurrent && isTabSelected

        val state2 = viewModel.clip
        viewModel.logger().log("[" + state.javaClass.simpleName + "]  title: " + state2.title + ", isCurrent: " + isCurrent + ", isCurrentTabSelected: " + isTabSelected + ", result = " + result, "Clip:playback")
        return result
    }
}
