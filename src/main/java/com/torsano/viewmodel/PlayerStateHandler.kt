package com.torsano.viewmodel

import com.torsano.playerui.StorytellerPlayerBase

/** A quiz page has no video: once it is loaded and playing, the shared player pauses. */
internal class PlayerStateHandler(private val storytellerPlayer: StorytellerPlayerBase) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isShown: Boolean) {
        if (isShown) storytellerPlayer.setTitle(null)
    }
}
