package com.torsano.viewmodel

/** This page's question ran out of time: it is answered as timed out, and the page stays 2 s more to show it. */
internal class TimeoutHandler(private val viewModel: QuizPageViewModel) : suspend (String) -> Unit {

    override suspend fun invoke(questionId: String) {
        if (questionId != viewModel.quiz.questionId || viewModel.isAnswerSelected()) return
        viewModel.timeoutQuestion()
        viewModel.timer.durationMs = 2000L
        viewModel.timer.reset()
        viewModel.timer.active = true
    }
}
