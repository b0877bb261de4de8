/*
 * Backs a quiz page by reading the quiz, its stored answer state and its timeout events, then
 * driving a page timer and the player from combined flags. The loading flag and the base page
 * state feed _combinedState, which is then joined with the story's paused and share-loading flags
 * to form _finalState. The init block attaches a handler to each flow in viewModelScope. The timer
 * stays inactive until start() is called, and timeoutQuestion() records a skipped question by
 * submitting an option that is not marked correct.
 */
package com.torsano.viewmodel

import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.viewModelScope
import com.torsano.ads.QuizData
import com.torsano.ads.StorytellerDataSource
import com.torsano.config.ScopeComponent
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.loading.LoadingManager
import com.torsano.pager.StoryPageViewModel
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.timer.ProgressTimer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal class QuizPageViewModel(
    loadingManager: LoadingManager,
    val playbackMode: String,
    dataSource: StorytellerDataSource,
    storyViewModel: StoryPageViewModel,
    storyId: String,
    pageId: String,
    scope: ScopeComponent,
    storytellerPlayer: StorytellerPlayerBase
) : BasePageViewModel(dataSource, storytellerPlayer, scope, storyViewModel, storyId, pageId) {


    /**
     * The page duration is multiplied by 1000, so a duration of 15 gives 15000. The timer starts
     * inactive and runs only after start() sets active.
     */
    val timer = ProgressTimer(viewModelScope).apply {
        durationMs = this@QuizPageViewModel.page.duration * 1000L
        reset()
        active = false
        onTick = TimerListener(storyViewModel, this, this@QuizPageViewModel, pageId)
    }

    override val loadingState = MutableStateFlow(false)

    /**
     * Started eagerly with false, so collectors see false until both source flows have emitted.
     */
    private val _combinedState: StateFlow<Boolean> = loadingState
        .combine(combinedState, BooleanAndCombiner())
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * combine waits for all three sources to emit, and until then the state holds false, the value
     * QuizTimerStateHandler first sees.
     */
    private val _finalState = combine(
            _combinedState,
            storyViewModel.pausedState,
            storyViewModel.shareLoadingState,
            CombinedFlagLambda()
        )
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)


    val quiz = page.engagementData.quiz
    private val questionId = quiz.questionId
    val summary = quiz.isSummary


    // Falls back to empty quiz data when none is stored for this quiz
    val quizData = storiesDataModel.quizData[quiz.quizId] ?: QuizData.empty

    /**
     * Null when the stored quiz data has no entry for this question, which also makes answers,
     * selectedAnswer and resultFlow null.
     */
    val questionData = quizData.questionStates[questionId]
    val answers = questionData?.answerOptions
    val hasQuestionText = quiz.question.isNotEmpty()
    val questionCount = quizData.questionStates.size
    val selectedAnswer = questionData?.answer
    val resultFlow = questionData?.isSkipped
    val timeoutEvents = quizData.timeoutEvents



    fun isAnswerSelected(): Boolean {
        // True once an answer value is set or the question is marked skipped, as timeoutQuestion
        // does.
        return selectedAnswer?.value != null || resultFlow?.value == true
    }


    /**
     * Runs after the property initializers above it, so the timer, the flows and timeoutEvents
     * already exist when collection starts. Every collector ends when viewModelScope is cancelled.
     */
    init {

        _finalState.onEach(QuizTimerStateHandler(this)).launchIn(viewModelScope)

        _combinedState.onEach(PlayerStateHandler(storytellerPlayer)).launchIn(viewModelScope)

        actionEvents.onEach(QuizAnswerHandler(storyViewModel, this)).launchIn(viewModelScope)

        combinedState.onEach(QuizStateHandler(this)).launchIn(viewModelScope)

        timeoutEvents.onEach(TimeoutHandler(this)).launchIn(viewModelScope)

    }


    // Marks the question as finished and submits the first incorrect answer
    fun timeoutQuestion() {
        // Each lookup in this method throws IllegalStateException through error() when an id or
        // the stored question is missing.
        val quizId = quiz.quizId ?: error("timeoutQuestion quiz.quizId is null")
        val questionId = quiz.questionId ?: error("timeoutQuestion quiz.questionId is null")
        val question = storiesDataModel.quizData[quizId]?.questionStates?.get(questionId)
            ?: error("timeoutQuestion quizData[quizId].questions.get(questionId) is null")
        // Set before submitting, so isAnswerSelected already reports true when the submission
        // begins.
        question.isSkipped.value = true
        // An option qualifies when isCorrect is false or null. checkNotNull throws if there are no
        // options or every option is correct.
        val answer = checkNotNull(question.answerOptions.firstOrNull { it.isCorrect != true })
        storiesDataModel.answerQuizQuestion(
            story,
            page,
            quiz,
            answer.id,
            playbackMode,
            dataSource
        )
    }


    /** A signal on each answer to a question of this quiz (StoriesDataModel.answerQuizQuestion). */
    private val actionEvents: Flow<Unit>
        get() = quizData.answerProvided

    /** Whether the quiz page is loaded, current and playing (QuizFragment's QuizStateCollector). */
    val stateFlow: StateFlow<Boolean>
        get() = _combinedState

    /** Whether a screen reader is on, so the fragment reads the question out on resume. */
    val isAccessibilityEnabled: Boolean
        get() = (ComponentHolder.getComponent() as StorytellerComponent).context
            .getSystemService(AccessibilityManager::class.java)?.isEnabled == true

    /** Starts the page's timer (QuizFragment.tryStart). */
    fun start() {
        timer.active = true
    }

    companion object

}
