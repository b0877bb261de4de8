/*
 * After waiting state.delayMs, resets the view model to idle, unpaused and not playing.
 */
package com.torsano.playerui

import kotlinx.coroutines.delay

internal class DelayedPlayerStateReset(private val state: PlayerStateHolder) {
    internal suspend fun run() {
        delay(state.delayMs)

        val viewModel = state.holder as StorytellerPlayerImpl
        val exoPlayer = state.exoPlayer

        if (exoPlayer != null) {
            // The identity check skips the reset if a different player was attached during the
            // delay.
            if (viewModel.player == exoPlayer) {
                viewModel.sessionStateMutable.value = PlayerIdleState
                viewModel.pausedStateFlow.value = false
                viewModel.isPlayingFlow.value = false
            }
        }
    }
}
