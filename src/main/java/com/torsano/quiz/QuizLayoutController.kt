/*
 * Renders one quiz page into the engagement overlay, as either a question with up to four answer
 * cards or a final score summary, and animates and announces the result once an answer is locked.
 * refreshQuiz is the entry point. It branches to renderSummary when the view model is in summary
 * mode. Otherwise it styles the footer and cards, shows one card slot per answer option, and calls
 * renderAnswers to bind the text and click handlers before painting the correct and incorrect
 * highlights. A card click stores pendingAnnouncementAnswerId and sends the answer to the data
 * model. Together with isReviewMode and hasAnimatedResult, that stored id decides whether a later
 * refresh flashes and announces the result or paints it statically.
 */
package com.torsano.quiz

import android.animation.AnimatorInflater
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleCoroutineScope

import com.torsano.R
import com.torsano.activity.ButtonViews
import com.torsano.activity.DimensionUtils
import com.torsano.activity.TextStyler
import com.torsano.domain.entities.quiz.QuizAnswer
import com.torsano.focus.KeyboardFocusManager
import com.torsano.poll.AnswerViewBinding
import com.torsano.poll.EngagementBinding
import com.torsano.poll.QuestionBinding
import com.torsano.databinding.StorytellerQuizUiSummaryBinding as QuizSummaryBinding
import com.torsano.settings.ThemeProvider
import com.torsano.viewmodel.QuizPageViewModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Renders a quiz question or the quiz summary into the
 * [EngagementBinding.storytellerEngagementOverlayContainer], using the [QuestionBinding] or
 * [QuizSummaryBinding] assigned to this controller.
 */
internal class QuizLayoutController(
    private val binding: EngagementBinding,
    val quizViewModel: QuizPageViewModel,
    private val themeHolder: ThemeProvider,
    private val viewCoroutineScope: LifecycleCoroutineScope,
    private val shareListener: KeyboardFocusManager?
) {
    val overlayContainer = binding.storytellerEngagementOverlayContainer
    private val context = overlayContainer.context
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Captured once at construction, so it records whether an answer was already locked before
     * this controller existed; those pages are painted without popup, flash or announcement.
     */
    private val isReviewMode = quizViewModel.isAnswerSelected()

    /**
     * One animator instance serves all cards; it is retargeted at the selected card before each
     * start.
     */
    private val popupAnimator =
        AnimatorInflater.loadAnimator(context, R.animator.storyteller_quiz_answer_popup)

    var onContinue: (() -> Unit)? = null

    /**
     * Both bindings must be assigned before refreshQuiz runs: the question path reads only
     * questionBinding, the summary path only summaryBinding.
     */
    lateinit var questionBinding: QuestionBinding
    lateinit var summaryBinding: QuizSummaryBinding

    // Tracks which answer id we should announce next render.
    private var pendingAnnouncementAnswerId: String? = null

    // Set once the just-answered result has been animated, so later refreshes paint it statically.
    private var hasAnimatedResult = false

    /**
     * The theme is resolved again on every access, so each refresh uses whatever theme is
     * currently active for the context.
     */
    private val theme get() = themeHolder.activeTheme(context)

    /**
     * Cross-fades the view's current background into a solid destColor over 400 ms. If
     * viewCoroutineScope is cancelled, the handler swaps the transition for the plain destination
     * color so the view ends in its final state.
     */
    private suspend fun flashBackground(view: View, @ColorInt destColor: Int) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val startColor = ColorDrawable(destColor)
            val endColor = view.background
            val transitionDrawable = TransitionDrawable(arrayOf(endColor, startColor))
            view.background = transitionDrawable
            transitionDrawable.startTransition(400)
            continuation.invokeOnCancellation {
                // Stop animation
                view.background = startColor
            }
        }

    private fun renderSummary() {
        val cornerRadius = theme.buttons.cornerRadius
        summaryBinding.storytellerQuizSummaryShareContainer.apply {
            radius = DimensionUtils.toPixels(cornerRadius, this@QuizLayoutController.context)
        }

        TextStyler.applyFont(summaryBinding.storytellerQuizFinalScore, theme.font)
        TextStyler.applyFont(summaryBinding.storytellerQuizShare, theme.font)
        summaryBinding.storytellerQuizShare.apply {
            setBackgroundColor(theme.buttons.backgroundColor)
            setTextColor(theme.buttons.textColor)
            TextStyler.applyTextCase(this, theme.buttons.textCase)
        }

        // The summary takes over the overlay, so the player view is hidden.
        binding.storytellerEngagementPlayerView.visibility = View.GONE
        val score = quizViewModel.quizData.score()
        val total = quizViewModel.questionCount

        summaryBinding.storytellerQuizFinalScore.apply {
            text = this@QuizLayoutController.context.resources.getString(
                R.string.storyteller_quiz_summary_final_score_pattern,
                score,
                total
            )
            setTextColor(theme.colors.white.primary)
        }
        // Tapping the share button hands control to onContinue; nothing happens while onContinue
        // is null.
        summaryBinding.storytellerQuizShare.setOnClickListener {
            onContinue?.invoke()
        }

        // show share button if not disabled
        if (theme.player.showShareButton) {
            summaryBinding.storytellerQuizSummaryShareContainer.visibility = View.VISIBLE
            // Registers the share button with shareListener only when it is shown, so a hidden
            // button is never added.
            shareListener?.addItem(
                ButtonViews.from(summaryBinding.storytellerQuizShare)
            )
        } else {
            summaryBinding.storytellerQuizSummaryShareContainer.visibility = View.GONE
        }
    }

    private fun renderAnswers() {
        val containers = listOf(
            questionBinding.answerContainer1,
            questionBinding.answerContainer2,
            questionBinding.answerContainer3,
            questionBinding.answerContainer4
        )

        val answerBindings = listOf(
            questionBinding.answerView1,
            questionBinding.answerView2,
            questionBinding.answerView3,
            questionBinding.answerView4
        )

        val answerViews = answerBindings.map { it.answerText }
        val answers = quizViewModel.answers ?: emptyList()
        val isAnswerLocked = quizViewModel.isAnswerSelected()

        // The zip stops at the shortest list, so at most four answers are bound. With three
        // answers, containers 1 to 3 get text and handlers, and the fourth is left untouched here.
        answers.zip(answerViews).zip(containers).forEach { (item, container) ->
            val (answer, answerView) = item
            if (isAnswerLocked) {
                // Once an answer is locked, each card is removed from shareListener and made
                // unclickable, so the answer cannot be changed.
                shareListener?.removeItem(
                    ButtonViews.from(container)
                )
                container.setOnClickListener(null)
                container.isClickable = false
            } else {
                shareListener?.addItem(
                    ButtonViews.from(container)
                )
                container.setOnClickListener {
                    // The id is stored before the answer is submitted, so the next refresh can
                    // tell which card the user tapped and announce its result.
                    pendingAnnouncementAnswerId = answer.id
                    quizViewModel.storiesDataModel.answerQuizQuestion(
                        quizViewModel.story,
                        quizViewModel.page,
                        quizViewModel.quiz,
                        answer.id,
                        quizViewModel.playbackMode,
                        quizViewModel.dataSource
                    )
                }
                container.isClickable = true
            }

            answerView.text = answer.answer
        }

        // The quiz number is used zero-based, and a null number counts as 0. Number 2 with
        // questionCount 5 is shown as "3 of 5", and a null number is shown as the first question.
        questionBinding.storytellerQuizFooterQuestionCountOf.text =
            context.resources.getString(
                R.string.storyteller_quiz_question_counter_of,
                (quizViewModel.quiz.number ?: 0) + 1,
                quizViewModel.questionCount
            )
    }

    fun refreshQuiz() {
        // The summary path returns early and skips all question styling below.
        if (quizViewModel.summary ) {
            renderSummary()
            return
        }

        binding.storytellerEngagementPlayerView.visibility = View.GONE
        TextStyler.applyFont(questionBinding.storytellerQuizFooterQuestionCountOf, theme.font)
        TextStyler.applyFont(questionBinding.storytellerQuizFooterQuestionCount, theme.font)
        questionBinding.storytellerQuizFooterQuestionCountOf.setTextColor(theme.colors.white.primary)
        questionBinding.storytellerQuizFooterQuestionCount.setTextColor(theme.colors.white.tertiary)

        val answerViews = listOf(
            questionBinding.answerView1,
            questionBinding.answerView2,
            questionBinding.answerView3,
            questionBinding.answerView4
        ).map {
            it.answerText
        }

        answerViews.forEach {
            TextStyler.applyFont(it, theme.font)
        }

        val spacers = listOf(
            questionBinding.spacer1,
            questionBinding.spacer2,
            questionBinding.spacer3,
            questionBinding.spacer4
        )

        val containers = listOf(
            questionBinding.answerContainer1,
            questionBinding.answerContainer2,
            questionBinding.answerContainer3,
            questionBinding.answerContainer4
        )

        containers.forEach {
            it.apply {
                radius = DimensionUtils.toPixels(
                    theme.buttons.cornerRadius,
                    this@QuizLayoutController.context
                )
            }
        }

        // A slot and its spacer are visible only below the number of answer options. With 3
        // options, indices 0 to 2 are VISIBLE and index 3 is GONE; with no question data, all four
        // are hidden.
        spacers.indices.forEach { i ->
            spacers[i].apply {
                this.visibility =
                    if (i < (quizViewModel.questionData?.answerOptions?.size ?: 0)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

            containers[i].apply {
                this.visibility =
                    if (i < (quizViewModel.questionData?.answerOptions?.size ?: 0)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }

        // Text and click state are bound before the highlight pass below, which then only adjusts
        // colors and tags.
        renderAnswers()

        // True only on the first refresh after the answer locked following this controller's
        // creation, meaning the user just answered.
        val previouslyAnswered =
            !isReviewMode && !hasAnimatedResult && quizViewModel.isAnswerSelected()
        if (previouslyAnswered) {
            hasAnimatedResult = true
        }

        val answerContainers = listOf(
            questionBinding.answerView1,
            questionBinding.answerView2,
            questionBinding.answerView3,
            questionBinding.answerView4
        )

        val answersContainers = listOf(
            questionBinding.answerContainer1,
            questionBinding.answerContainer2,
            questionBinding.answerContainer3,
            questionBinding.answerContainer4
        )

        // Reset background colors and tag visibility
        answerContainers.forEach { view ->
            view.background.apply {
                setBackgroundColor(Color.WHITE)
            }
            view.correctTag.visibility = View.GONE
            view.incorrectTag.visibility = View.GONE
        }

        if (quizViewModel.isAnswerSelected()) {
            val answers = quizViewModel.answers ?: emptyList()
            // The selection is the answer whose id matches the view model's selected value; when
            // none matches, it falls back to the first answer not marked correct.
            val selectedAnswer: QuizAnswer? =
                answers.firstOrNull { it.id == quizViewModel.selectedAnswer?.value }
                    ?: answers.first { it.isCorrect != true }

            data class AnswerHighlight(
                val answer: QuizAnswer,
                val binding: AnswerViewBinding,
                val container: CardView
            )

            // Answers are paired with card slots by index, in the same order renderAnswers used.
            val answerBindings = answers.mapIndexed { index, answer ->
                AnswerHighlight(
                    answer = answer,
                    binding = answerContainers[index],
                    container = answersContainers[index]
                )
            }

            val correctAnswer: QuizAnswer? = answers.firstOrNull { it.isCorrect == true }
            val incorrectColor = theme.engagementUnits.triviaQuiz.incorrectColor
            val correctColor = theme.engagementUnits.triviaQuiz.correctColor

            answerBindings.forEach { answerBinding ->
                val (answer, binder, container) = answerBinding

                // The popup plays only on the refresh that first sees the lock, and only on the
                // chosen card.
                if (previouslyAnswered && answer == selectedAnswer) {
                    popupAnimator.apply {
                        setTarget(container)
                        start()
                    }
                }

                // Only a wrong selection reaches this branch. A wrong pick therefore shows both
                // this incorrect card and the correct card below; a right pick shows only the
                // correct card.
                if (answer == selectedAnswer && answer.isCorrect != true) {
                    binder.incorrectTag.visibility = View.VISIBLE
                    binder.answerText.setTextColor(theme.colors.white.primary)
                    if (previouslyAnswered) {
                        // The answer was given after this controller was created, so flash the result
                        // Check if this is the just-selected answer that needs announcement
                        if (answerBinding.answer.id == pendingAnnouncementAnswerId) {
                            // The incorrect announcement names the correct answer's text, with an
                            // empty string inserted when no answer is marked correct.
                            val resolvedAnswer = correctAnswer?.answer ?: ""
                            overlayContainer.announceForAccessibility(
                                context.getString(
                                    R.string.storyteller_quiz_incorrect_answer,
                                    resolvedAnswer
                                )
                            )
                            // Clearing the pending id makes the announcement fire once, even if
                            // the result is redrawn.
                            pendingAnnouncementAnswerId = null
                        }
                        // The flash runs in the view's lifecycle scope, so cancelling the scope
                        // ends it through flashBackground's cancellation handler.
                        viewCoroutineScope.launch {
                            flashBackground(binder.background, incorrectColor)
                        }
                    } else {
                        // Static painting is used in review mode and on refreshes after the first
                        // animated one.
                        binder.background.apply {
                            setBackgroundColor(incorrectColor)
                        }
                    }
                }

                // The correct answer is marked whether or not it was chosen, so the user always
                // sees which option was right.
                if (answer.isCorrect == true) {
                    binder.correctTag.visibility = View.VISIBLE
                    binder.answerText.setTextColor(theme.colors.white.primary)
                    if (previouslyAnswered) {
                        // The answer was given after this controller was created, so flash the result
                        if (answerBinding.answer.id == pendingAnnouncementAnswerId) {
                            overlayContainer.announceForAccessibility(
                                context.getString(
                                    R.string.storyteller_quiz_correct_answer
                                )
                            )
                            pendingAnnouncementAnswerId = null
                        }
                        // The correct card flashes on the same first refresh as the incorrect one,
                        // so both results animate together.
                        viewCoroutineScope.launch {
                            flashBackground(binder.background, correctColor)
                        }
                    } else {
                        binder.background.apply {
                            setBackgroundColor(correctColor)
                        }
                    }
                }
            }
        }
    }
}
