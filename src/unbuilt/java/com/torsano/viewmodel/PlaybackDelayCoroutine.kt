/*
 * Runs the player's progress loop with the value 20 and a ProgressHandler bound to the view model.
 * The player is cast to StorytellerPlayerImpl, which throws ClassCastException for any other
 * player type.
 */
package com.torsano.viewmodel

import com.torsano.playerui.StorytellerPlayerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class PlaybackDelayCoroutine(private val viewModel: PlaybackViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val player = viewModel.player as StorytellerPlayerImpl
        // coroutineScope suspends until the loop and any children it launches complete.
        coroutineScope {
            player.playbackProgressLoop(
                20L,
                ProgressHandler(viewModel)
            )
        }
    }
}
