package com.torsano.pager

import kotlinx.coroutines.flow.StateFlow

/** Whether the clip page's player plays (its view model's playing state). */
internal class ClipIsPlayingProvider(private val fragment: ClipDetailFragment) : () -> StateFlow<Boolean> {
    override fun invoke(): StateFlow<Boolean> = fragment.clipViewModel.isPlaying
}
