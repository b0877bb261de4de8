/*
 * Sets up a newly created ExoPlayer. It attaches the player to the owner's view if that view is
 * still referenced, then restores the repeat mode and playWhenReady values captured in unbind from
 * the released player.
 */
package com.torsano.playerui

import androidx.media3.exoplayer.ExoPlayer

internal class PlayerConfigurator(
        private val owner: StorytellerPlayerImpl,
        private val repeatMode: Int,
        private val playWhenReady: Boolean
    ) : (ExoPlayer) -> Unit {
        override fun invoke(player: ExoPlayer) {
            owner.viewRef.get()?.also { view ->
                with(owner) { player.attachPlayerToView(view) }
            }
            player.repeatMode = repeatMode
            player.playWhenReady = playWhenReady
        }
    }
