/*
 * Keeps the user's read pages, read answers, poll answers and liked clip ids in memory, loads them
 * from ReadStatusService when the repository is built, and applies them to pages. The mark, record
 * and add methods change only the in-memory collections. Nothing reaches the service until persist
 * saves the snapshot built by buildStatusStore. Most methods are @Synchronized on the instance, so
 * they share one lock, and the getters return copies instead of the live collections.
 */
package com.torsano.stories

import com.torsano.domain.entities.UserStatusStore
import com.torsano.domain.entities.pages.Page
import com.torsano.remote.dtos.PageType
import com.torsano.preferences.ReadStatusService
import com.torsano.remote.dtos.ReadStatus

class UserStatusRepositoryImpl(
    private val readStatusService: ReadStatusService,
    inMemoryClipLikeService: InMemoryClipLikeService,
    inMemoryClipShareService: InMemoryClipShareService
) : UserStatusRepository {

    /**
     * Each field calls status() separately at construction and copies the stored collection, so
     * later edits here leave the service's returned values untouched.
     */
    override val readPageIds: HashSet<String> = readStatusService.status().pageIds.toHashSet()
    internal val readAnswerIds: HashSet<String> = readStatusService.status().answerIds.toHashSet()
    /**
     * A null stored map or set is read as empty. A key mapped to null still matters in
     * applyReadStatus: it marks a quiz question whose results are shown with no chosen answer.
     */
    internal val pollAnswers: MutableMap<String, String?> =
        (readStatusService.status().pollAnswers ?: emptyMap()).toMutableMap()
    internal val likedClipIds: MutableSet<String> =
        (readStatusService.status().clipIds ?: emptySet()).toMutableSet()

    @Synchronized
    fun markPageRead(pageId: String) {
        readPageIds.add(pageId)
    }

    @Synchronized
    fun markAnswerRead(answerId: String) {
        readAnswerIds.add(answerId)
    }

    @Synchronized
    fun getPollAnswers(): Map<String, String?> = pollAnswers.toMap()

    @Synchronized
    fun recordPollAnswer(questionId: String, answerId: String?) {
        pollAnswers[questionId] = answerId
    }

    @Synchronized
    fun getReadAnswerIds(): Set<String> = readAnswerIds.toSet()

    /**
     * Every collection is copied, so later marks do not alter the returned store; version is
     * always written as 2.
     */
    @Synchronized
    fun buildStatusStore(): UserStatusStore {
        return UserStatusStore(
            version = 2,
            pageIds = readPageIds.toSet(),
            answerIds = readAnswerIds.toSet(),
            pollAnswers = pollAnswers.toMap(),
            clipIds = likedClipIds.toSet()
        )
    }

    /**
     * Until this runs, marks, poll answers and liked clips exist only in this instance.
     */
    @Synchronized
    fun persist() {
        readStatusService.save(buildStatusStore())
    }

    @Synchronized
    override fun applyReadStatus(pages: List<Page>): List<Page> {
        return pages.map { page ->
            val status = if (readPageIds.contains(page.id)) ReadStatus.READ else ReadStatus.UNREAD

            when (page.type) {
                PageType.POLL -> {
                    val poll = page.engagementData.poll
                    // intersect keeps the poll's answer order. With answers [a1, a2, a3] and read
                    // ids {a3, a2}, the selected answer is a2. It is null when no answer was read.
                    val hasAnswered = poll.answers.map { it.id }.intersect(readAnswerIds).firstOrNull()

                    page.copy(
                        readStatus = status,
                        engagementData = page.engagementData.copy(
                            poll = poll.copy(selectedAnswer = hasAnswered)
                        )
                    )
                }
                PageType.QUIZ -> {
                    val quiz = page.engagementData.quiz
                    // This nested call re-enters the monitor that the current thread already
                    // holds, which the JVM allows.
                    val pollAnswers = getPollAnswers()

                    // The stored entry gives three cases. Value "b" gives hasAnswer true,
                    // showResults false and answer b selected. A key with null gives hasAnswer
                    // false and showResults true. No key gives both false and nothing selected.
                    val hasAnswered = pollAnswers[quiz.questionId] != null
                    val showResults = pollAnswers[quiz.questionId] == null && pollAnswers.containsKey(quiz.questionId)
                    val answers = quiz.answers.map {
                        it.copy(
                            isSelected = pollAnswers[quiz.questionId] == it.id
                        )
                    }
                    page.copy(
                        readStatus = status,
                        engagementData = page.engagementData.copy(
                            quiz = quiz.copy(
                                hasAnswer = hasAnswered,
                                showResults = showResults,
                                answers = answers
                            )
                        )
                    )
                }
                else -> page.copy(readStatus = status)
            }
        }
    }

    @Synchronized
    fun getLikedClipIds(): Set<String> = likedClipIds.toSet()

    /** The clip ids the store keeps (clipIds) under the name the clips list reads them. */
    fun getViewedClipIds(): Set<String> = getLikedClipIds()

    @Synchronized
    fun addLikedClipIds(clipIds: Set<String>) {
        // This adds to the ids already held, and ids that are already liked are ignored by the
        // set.
        likedClipIds.addAll(clipIds)
    }

    /** The clip likes of this process (the clip like button's store). */
    val dataSourceImpl: InMemoryClipLikeService = inMemoryClipLikeService
}
