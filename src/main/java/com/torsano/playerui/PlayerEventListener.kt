/*
 * Relays the player's callbacks into the owner's flows: a state change is mapped once by
 * PlaybackState.of and written to both state flows and to the event stream, while an error is
 * logged and then emitted on that same stream.
 */
package com.torsano.playerui

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/** Forwards the player's callbacks to the state flows of [owner]. */
internal class PlayerEventListener(private val owner: StorytellerPlayerImpl) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        val state = PlaybackState.of(playbackState)
        if (state == ReadyState) owner.isSourceLoaded = true
        owner.playerStateFlow.value = state
        owner.sessionStateMutable.value = state
        owner.mutableEvents.tryEmit(state)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        owner.isPlayingFlow.value = isPlaying
        // Paused only when playback has stopped and playWhenReady is false; a stall while play is
        // still requested, or having no player bound, does not count as paused.
        owner.pausedStateFlow.value = !isPlaying && owner.player?.playWhenReady == false
    }

    override fun onRenderedFirstFrame() {
        owner.firstFrameMutable.value = owner.currentIdState.value
    }

    override fun onPlayerError(error: PlaybackException) {
        owner.logger.error("playback error ${error.errorCodeName}", error, "StorytellerPlayerImpl")
        owner.mutableEvents.tryEmit(error)
    }
}
