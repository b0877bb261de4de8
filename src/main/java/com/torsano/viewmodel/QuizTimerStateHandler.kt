package com.torsano.viewmodel

/** Runs the quiz page's timer while it is loaded, current and playing, and neither paused nor sharing. */
internal class QuizTimerStateHandler(private val viewModel: QuizPageViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isRunning: Boolean) {
        viewModel.timer.active = isRunning
    }
}
