package com.torsano.playerui

import androidx.media3.common.Player

/** What the shared player is doing, as the screens read it from its state flows. */
sealed class PlaybackState {
    object Buffering : PlaybackState()
    object Ended : PlaybackState()

    companion object {
        @JvmField
        val IDLE: PlaybackState = PlayerIdleState

        /** Maps a Player.STATE_* value. */
        fun of(playerState: Int): PlaybackState = when (playerState) {
            Player.STATE_BUFFERING -> Buffering
            Player.STATE_READY -> ReadyState
            Player.STATE_ENDED -> Ended
            else -> PlayerIdleState
        }
    }
}

object PlayerIdleState : PlaybackState()

object ReadyState : PlaybackState()
