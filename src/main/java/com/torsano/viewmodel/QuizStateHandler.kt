package com.torsano.viewmodel

/** When the quiz page stops being the current, playing page, its timer starts over on return. */
internal class QuizStateHandler(private val viewModel: QuizPageViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isCurrent: Boolean) {
        if (!isCurrent) viewModel.timer.reset()
    }
}
