package com.torsano.viewmodel

/** The quiz page came into play (loaded, current and playing): the layout shows the question's current state. */
internal class QuizStateCollector(private val fragment: QuizFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isShown: Boolean) {
        if (isShown) fragment.quizUI.refreshQuiz()
    }
}

/** The question was closed without an answer of the user's (timed out): the layout shows the result. */
internal class ResultCollector(private val fragment: QuizFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isSkipped: Boolean) {
        if (isSkipped) fragment.quizUI.refreshQuiz()
    }
}

/** An answer was given: the layout shows it against the correct one. */
internal class SelectionCollector(private val fragment: QuizFragment) : suspend (String?) -> Unit {
    override suspend fun invoke(answerId: String?) {
        if (answerId != null) fragment.quizUI.refreshQuiz()
    }
}

/** This page's question ran out of time (QuizData.timeoutEvents): the layout shows the result. */
internal class TimeoutCollector(private val fragment: QuizFragment) : suspend (String) -> Unit {
    override suspend fun invoke(questionId: String) {
        if (questionId == fragment.getQuizViewModel().quiz.questionId) fragment.quizUI.refreshQuiz()
    }
}

/** The quiz background failed to load: the quiz plays over the plain page all the same. */
internal class OnBackgroundLoadFailed(private val fragment: QuizFragment) : (String?) -> Unit {
    override fun invoke(error: String?) {
        fragment.getQuizViewModel().loadingState.value = true
    }
}
