package com.torsano.viewmodel

import com.torsano.domain.entities.OpenedReason
import com.torsano.pager.StoryPageViewModel as StoryViewModel
import com.torsano.timer.ProgressTimer

/**
 * A quiz page's timer tick. At the end, while the page is still the story's current page, an answered
 * question (or the summary) moves the story on; an open question times out (QuizData.timeoutEvents).
 */
internal class TimerListener(
    private val storyViewModel: StoryViewModel,
    private val timer: ProgressTimer,
    private val viewModel: QuizPageViewModel,
    private val pageId: String,
) : (Float) -> Unit {

    override fun invoke(progress: Float) {
        if (progress < 1f || storyViewModel.pageState.value.id != pageId) return
        timer.active = false
        if (viewModel.summary || viewModel.isAnswerSelected()) {
            storyViewModel.storyNavigator.moveNext(OpenedReason.STORY_AUTO_PLAYBACK)
        } else {
            viewModel.timeoutEvents.tryEmit(viewModel.quiz.questionId.orEmpty())
        }
    }
}
