/*
 * Turns each collected flag into a player action stored in the holder: true sets Restart and false
 * sets Finished.
 */
package com.torsano.viewmodel

import com.torsano.domain.ads.entities.StorytellerPlayerAction

internal class RestartActionCollector(private val actionHolder: PlayerViewModel) :
    suspend (Boolean) -> Unit {
    override suspend fun invoke(restart: Boolean) {
        actionHolder.action.value = when (restart) {
            true -> StorytellerPlayerAction.Restart
            false -> StorytellerPlayerAction.Finished
        }
    }
}
