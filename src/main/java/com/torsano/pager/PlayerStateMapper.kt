/*
 * Maps a playing flag onto the view model's playerAction, with true setting Transition and false
 * setting IDLE; the clip argument does not change the result.
 */
package com.torsano.pager

import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.parcel.Clip

class PlayerStateMapper(private val viewModel: ClipPlayerViewModel) : suspend (Boolean, Clip) -> Unit {

    override suspend fun invoke(isPlaying: Boolean, currentClip: Clip) {
        viewModel.playerAction.value =
            if (isPlaying) StorytellerPlayerAction.Transition else StorytellerPlayerAction.IDLE
    }
}
