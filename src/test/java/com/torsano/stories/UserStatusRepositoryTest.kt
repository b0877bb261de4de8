/*
 * Checks that UserStatusRepositoryImpl state survives into a new instance over the same
 * PreferencesHolder. One instance records marks and answers, then calls persist(). A second
 * instance's applyReadStatus returns copies of the pages with read status, the poll's selected
 * answer and quiz selection applied. A quiz with a null recorded answer shows results but no
 * answer.
 */
package com.torsano.stories

import com.torsano.di2.JsonModule
import com.torsano.domain.entities.pages.EngagementData
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.quiz.QuizAnswer
import com.torsano.polls.Poll
import com.torsano.polls.PollAnswer
import com.torsano.prefs.PreferencesHolder
import com.torsano.remote.dtos.PageType
import com.torsano.remote.dtos.ReadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserStatusRepositoryTest {
    /**
     * A single prefs object is shared by every repository() instance in a test.
     */
    private val prefs = PreferencesHolder(RuntimeEnvironment.getApplication(), JsonModule.factory.get())

    private fun repository() = UserStatusRepositoryImpl(prefs, InMemoryClipLikeService(), InMemoryClipShareService())

    /**
     * Poll answers a1 and a2; markAnswerRead("a2") later selects the second.
     */
    private val poll = Poll("Who wins?", "poll1", "Who wins?", null, listOf(PollAnswer("a1", 3, "Us", null), PollAnswer("a2", 1, "Them", null)))
    /**
     * The quiz's questionId is "q1", with answer x1 correct and x2 not.
     */
    private val quiz = Quiz("q1", "Trivia", "quiz1", false, "Year founded?", "t", 1, listOf(QuizAnswer("x1", true, "1901"), QuizAnswer("x2", false, "1950")), 1)
    private val pages = listOf(
        Page("p1", "s1", PageType.IMAGE, "u", "u", 5000),
        Page("p2", "s1", PageType.POLL, "u", "u", 5000, engagementData = EngagementData(poll = poll)),
        Page("p3", "s1", PageType.QUIZ, "u", "u", 5000, engagementData = EngagementData(quiz = quiz)),
        Page("p4", "s1", PageType.QUIZ, "u", "u", 5000, engagementData = EngagementData(quiz = quiz.copy(questionId = "q2"))),
    )

    @Test
    fun storedReadPollAndQuizStatusIsShownOnTheNextLoad() {
        repository().apply {
            markPageRead("p1")
            markAnswerRead("a2")
            // Records x2 for question q1; it shows on the quiz page whose questionId is q1.
            recordPollAnswer("q1", "x2")
            addLikedClipIds(setOf("c1"))
            // Persisted before a new instance is created, because the second instance only shares
            // the prefs.
            persist()
        }

        val statusRepo = repository()
        // Destructuring follows page order: image, poll, quiz q1, quiz q2.
        val (image, pollPage, answered, unanswered) = statusRepo.applyReadStatus(pages)
        assertEquals(ReadStatus.READ, image.readStatus)
        // Selecting a poll answer does not make its page read; only p1 was marked.
        assertEquals(ReadStatus.UNREAD, pollPage.readStatus)
        assertEquals("a2", pollPage.engagementData.poll.selectedAnswer)
        assertTrue(answered.engagementData.quiz.hasAnswer)
        // isSelected follows answer order, so x2 selected gives false, true.
        assertEquals(listOf(false, true), answered.engagementData.quiz.answers.map { it.isSelected })
        assertFalse(unanswered.engagementData.quiz.hasAnswer)
        // The ids given to addLikedClipIds come back from getViewedClipIds on the new instance.
        assertEquals(setOf("c1"), statusRepo.getViewedClipIds())
    }

    @Test
    fun quizWithResultsShownButNoAnswerAndPollWithoutVote() {
        // A null answer for q1 is recorded and persisted.
        repository().apply { recordPollAnswer("q1", null); persist() }

        val (_, pollPage, quizPage) = repository().applyReadStatus(pages)
        assertNull(pollPage.engagementData.poll.selectedAnswer)
        assertFalse(quizPage.engagementData.quiz.hasAnswer)
        // With a null answer the quiz still shows results while hasAnswer stays false.
        assertTrue(quizPage.engagementData.quiz.showResults)
    }
}
