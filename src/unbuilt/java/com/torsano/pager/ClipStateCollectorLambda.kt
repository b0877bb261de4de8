/*
 * Feeds the player's pausedState flow into a ClipStateObserver for the fragment, suspending while
 * the collection runs.
 */
package com.torsano.pager

import com.torsano.playerui.StorytellerPlayerImpl

internal class ClipStateCollectorLambda(private val owner: ClipDetailFragment) {
    suspend fun collect() {
        val player = owner.storytellerPlayer as StorytellerPlayerImpl
        player.pausedState.collect(ClipStateObserver(owner))
    }
}
