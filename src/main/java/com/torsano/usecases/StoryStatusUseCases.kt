package com.torsano.usecases

import com.torsano.ads.StorytellerDataSource
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.stories.Story
import com.torsano.stories.UserStatusRepositoryImpl

/** Records a page as read in the user's status and saves it. */
class MarkPageAsReadUseCase(private val userStatusRepository: UserStatusRepositoryImpl) {
    fun markAsRead(page: Page) {
        userStatusRepository.markPageRead(page.id)
        userStatusRepository.persist()
    }
}

/** Records the option chosen in a poll in the user's status and saves it (applyReadStatus reads it back as the poll's selected answer). */
class VotePollUseCase(private val userStatusRepository: UserStatusRepositoryImpl) {
    fun vote(answerId: String) {
        userStatusRepository.markAnswerRead(answerId)
        userStatusRepository.persist()
    }
}

/** Records the answer to a quiz question in the user's status and saves it. */
class VoteQuizUseCase(private val userStatusRepository: UserStatusRepositoryImpl) {
    @Suppress("LongParameterList", "UNUSED_PARAMETER")
    suspend fun voteQuiz(
        dataSource: StorytellerDataSource,
        story: Story,
        page: Page,
        quizId: String,
        quiz: Quiz,
        questionId: String,
        answerId: String,
        playbackMode: String,
        isSummary: Boolean,
        questionIndex: Int,
    ) {
        userStatusRepository.recordPollAnswer(questionId, answerId)
        userStatusRepository.persist()
    }
}
