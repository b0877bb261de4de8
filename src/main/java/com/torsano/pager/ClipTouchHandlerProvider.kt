package com.torsano.pager

import com.torsano.gestures.ClipTouchHandler

/** The clip page's touch handler: a tap pauses the playing clip, or plays it (the play button's path). */
internal class ClipTouchHandlerProvider(private val fragment: ClipDetailFragment) : () -> ClipTouchHandler {
    override fun invoke(): ClipTouchHandler = ClipTouchHandler(fragment.requireContext()) {
        val viewModel = fragment.clipViewModel
        if (viewModel.isPlaying.value) fragment.storytellerPlayer.setTitle(viewModel.clip.id) else viewModel.playClick()
    }
}
