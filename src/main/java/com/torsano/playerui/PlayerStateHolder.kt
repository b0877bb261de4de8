package com.torsano.playerui

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Follows the bound player inside the view's lifecycle scope. Once it neither plays, buffers, loads
 * nor is asked to play, [DelayedPlayerStateReset] resets the holder's states to idle after [delayMs],
 * unless another player was bound meanwhile.
 */
internal class PlayerStateHolder(val holder: StorytellerPlayerBase) : Player.Listener {
    var job: Job? = null
    var scope: CoroutineScope? = null
    var player: ExoPlayer? = null
    var playWhenReady = false
    var isBuffering = false
    var isLoading = false
    var isPlaying = false
    var playbackFlag = false
    val delayMs: Long = 300L
    val exoPlayer: ExoPlayer? get() = player

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        this.playWhenReady = playWhenReady
        update()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        isBuffering = playbackState == Player.STATE_BUFFERING
        update()
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        this.isLoading = isLoading
        update()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        update()
    }

    private fun update() {
        job?.cancel()
        if (!isPlaying && !isBuffering && !isLoading && !playWhenReady) {
            job = scope?.launch { DelayedPlayerStateReset(this@PlayerStateHolder).run() }
        }
    }
}
