/*
 * Drives a quiz question page. It resolves the quiz and question from the repository and marks
 * content shown when the page becomes ready on a locked question or when any quiz event arrives.
 * Once content is ready, the player is paused. A page timer then runs while content is ready and
 * the story is neither paused nor long-pressed, and its progress feeds the story. timeoutQuestion
 * locks the question and submits a wrong answer on the user's behalf.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.DataSource
import com.torsano.data.QuizData
import com.torsano.loading.LoadingManager
import com.torsano.player.StorytellerPlayer
import com.torsano.scope.PageScope
import com.torsano.timer.PageTimer
import com.torsano.ui.pager.StoryViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal class QuizViewModel(
    loadingManager: LoadingManager,
    private val playbackMode: String,
    dataSource: DataSource,
    storyViewModel: StoryViewModel,
    storyId: String,
    pageId: String,
    scope: PageScope,
    storytellerPlayer: StorytellerPlayer
) : BasePageViewModel(dataSource, storyViewModel, storyId, pageId, scope, storytellerPlayer) {

    /**
     * Built reset and stopped; only the shouldRun collector below starts it, and on finish the
     * story moves past this page.
     */
    val timer = PageTimer(viewModelScope).apply {
        setDuration(page.duration * 1000L)
        reset()
        setRunning(false)
        setOnFinished { storyViewModel.onPageFinished(pageId) }
    }

    /**
     * In this class it is only ever set to true, so shown content never hides again.
     */
    val contentFlow = MutableStateFlow(false)

    private val contentReady = contentFlow.combine(readiness()) { content, isReady ->
        content && isReady == true
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val shouldRun = combine(
        contentReady,
        storyViewModel.isPaused,
        storyViewModel.isLongPressing
    ) { contentReady, isPaused, isLongPressing ->
        contentReady && !isPaused && !isLongPressing
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    private val quiz = page.engagementData.quiz
    private val isSummary = quiz.isSummary
    /**
     * An unknown quiz id yields QuizData.empty(), and a missing question id leaves question null,
     * which in turn nulls answers, selectedAnswer and timedOut.
     */
    private val quizData = repository.quizzes[quiz.quizId] ?: QuizData.empty()
    private val question = quizData.questions[quiz.questionId]
    private val answers = question?.answers
    private val questionCount = quizData.questionCount
    private val selectedAnswer = question?.selectedAnswer
    private val timedOut = question?.timedOut
    private val events = quizData.events

    init {
        shouldRun.onEach { shouldRun ->
            timer.setRunning(shouldRun)
        }.launchIn(viewModelScope)

        // Pausing the player once the quiz content is up holds the video while the timer counts
        // down.
        contentReady.onEach { isReady ->
            if (isReady) storytellerPlayer.pause()
        }.launchIn(viewModelScope)

        progressState().onEach { progress ->
            storyViewModel.updateProgress(progress)
        }.launchIn(viewModelScope)

        // Shows content at once for a question already answered or timed out when the page becomes
        // ready.
        readiness().onEach { isReady ->
            if (isReady == true && isLocked) contentFlow.value = true
        }.launchIn(viewModelScope)

        // Any event, whatever its value, marks content shown.
        events.onEach {
            contentFlow.value = true
        }.launchIn(viewModelScope)
    }

    /**
     * Re-read on each call, so it reflects the latest answer or timeout.
     */
    val isLocked: Boolean
        get() {
            return selectedAnswer?.value != null || timedOut?.value == true
    }

    override val contentState: StateFlow<Boolean>
        get() = contentFlow

    /**
     * Throws IllegalStateException if either id or the question is missing. With answers [correct,
     * wrongA, wrongB], it picks wrongA, the first answer not marked correct.
     */
    fun timeoutQuestion() {
        val quizId = quiz.quizId ?: error("timeoutQuestion quiz.quizId is null")
        val questionId = quiz.questionId ?: error("timeoutQuestion quiz.questionId is null")

        val question = repository.quizzes[quizId]?.questions?.get(questionId)
            ?: error("timeoutQuestion quizData[quizId].questions.get(questionId) is null")

        // Setting the flag before answering makes isLocked true by the time the repository
        // processes the answer; checkNotNull throws if no answer is incorrect.
        question.timedOut.value = true
        val answer = checkNotNull(question.answers.firstOrNull { !it.isCorrect })

        repository.answerQuestion(
            story,
            page,
            quiz,
            answer.id,
            playbackMode,
            dataSource
        )
    }

    internal companion object
}
