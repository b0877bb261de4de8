package com.torsano.viewmodel

import com.torsano.pager.StoryPageViewModel as StoryViewModel

/** A question of the quiz was answered on this page: the page's timer is cut to its last 2 s (TimerBoundsUpdater). */
internal class QuizAnswerHandler(
    private val storyViewModel: StoryViewModel,
    private val viewModel: QuizPageViewModel,
) : suspend (Unit) -> Unit {

    override suspend fun invoke(answer: Unit) {
        if (storyViewModel.pageState.value.id == viewModel.page.id) {
            TimerBoundsUpdater(viewModel).update()
        }
    }
}
