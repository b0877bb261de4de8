package com.torsano.viewmodel

/** Runs an image page's timer while the page plays (PlaybackCombiner) and pauses it otherwise. */
internal class PageTimerCollector(private val viewModel: StoryPageViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isPlaying: Boolean) {
        viewModel.progressTimer.active = isPlaying
    }
}
