/*
 * Asks the parent fragment's player to play that fragment's clip.
 */
package com.torsano.pager

internal class ClipLoadLambda(private val parent: ClipPagerFragment) {
    suspend operator fun invoke() {
        parent.player.play(parent.clip.clipId, 1)
    }
}
