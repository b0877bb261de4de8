package com.torsano.viewmodel

import com.torsano.playerui.StorytellerPlayerBase

/** When an image page becomes the current page, its timer starts from zero and the shared player pauses (it has no video). */
internal class PageLaunchCollector(
    private val viewModel: StoryPageViewModel,
    private val storytellerPlayer: StorytellerPlayerBase,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isCurrent: Boolean) {
        if (isCurrent) {
            viewModel.progressTimer.reset()
            storytellerPlayer.setTitle(null)
        }
    }
}
