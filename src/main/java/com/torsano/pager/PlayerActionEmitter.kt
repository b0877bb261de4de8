/*
 * Turns a play flag into a player action and emits it on the player view model's action flow.
 */
package com.torsano.pager

import com.torsano.domain.ads.entities.StorytellerPlayerAction

class PlayerActionEmitter(private val viewModel: ClipPlayerViewModel) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        val action = if (value) {
            StorytellerPlayerAction.Play
        } else {
            // Pause carries whether the player has loaded, read at the moment of the call.
            StorytellerPlayerAction.Pause(viewModel.isLoaded.value)
        }

        viewModel.playerAction.emit(action)
    }
}
