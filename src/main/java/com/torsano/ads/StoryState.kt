package com.torsano.ads

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.QuizAnswer
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A story in a list with whether all its pages were read. */
data class StoryListItem(val story: Story, val isRead: Boolean) {
    val adId: String get() = story.adId

    companion object {
        /** The list before anything loaded. */
        @JvmField
        val EMPTY_LIST: List<StoryListItem> = emptyList()
    }
}

/** A loaded story's pages and the page it is on. */
data class StoryData(
    val story: Story,
    val landingContext: MutableStateFlow<List<Page>>,
    val currentPage: MutableStateFlow<Page>,
) {
    val flow: StateFlow<Page> get() = currentPage

    /** The story's pages as the player shows them (the list the data model keeps in landingContext). */
    val pages: MutableStateFlow<List<Page>> get() = landingContext

    companion object {
        @JvmField
        val EMPTY = StoryData(Story.EMPTY, MutableStateFlow(emptyList()), MutableStateFlow(Page.EMPTY))

        fun empty() = EMPTY
    }
}

/** One question of a quiz: its options, the answer given (null while open) and whether it was skipped. */
data class QuizQuestionState(
    val questionId: String,
    val answerOptions: List<QuizAnswer>,
    val answer: MutableStateFlow<String?>,
    val isSkipped: MutableStateFlow<Boolean>,
)

/** A quiz's questions, its pages in story order, and a signal on each answer. */
data class QuizData(
    val questionStates: Map<String, QuizQuestionState>,
    val pages: List<Page>,
    val answerProvided: MutableSharedFlow<Unit>,
) {
    /** How many of the quiz's questions were answered before this one. */
    fun questionIndex(): Int = questionStates.values.count { it.answer.value != null }

    /** How many questions were answered with a correct option. */
    fun score(): Int = questionStates.values.count { question ->
        question.answerOptions.any { it.id == question.answer.value && it.isCorrect == true }
    }

    /** The id of each of the quiz's questions whose time ran out unanswered (a quiz page's TimerListener). */
    val timeoutEvents: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 1)

    companion object {
        /** The quiz data of a page whose quiz the data model doesn't hold. */
        val empty = QuizData(emptyMap(), emptyList(), MutableSharedFlow())
    }
}

/** A story list's flow as the data model hands it out. */
internal class FlowWrapper<T>(upstream: Flow<T>) : Flow<T> by upstream

internal typealias PageFlowWrapper<T> = FlowWrapper<T>

/** Navigation between the stories of a player. */
sealed class StoryEvent {
    abstract val reason: OpenedReason
}

/** [story] was opened; [waitForPageChange] when its page is still to be selected. */
data class StoryOpenedEvent(
    val story: Story,
    val openedReason: OpenedReason,
    val waitForPageChange: Boolean,
) : StoryEvent() {
    override val reason: OpenedReason get() = openedReason
}

/** The player moved on to the next story. */
data class ClipNextEvent(
    val openedReason: OpenedReason,
    val waitForSourceStorySelection: Boolean,
) : StoryEvent() {
    override val reason: OpenedReason get() = openedReason
}

/** The player moved back to the previous story. */
data class ClipPreviousEvent(
    val openedReason: OpenedReason,
    val waitForSourceStorySelection: Boolean,
) : StoryEvent() {
    override val reason: OpenedReason get() = openedReason
}

/** A request to show [page] of the current story. */
data class PageChangeRequest(val page: Page, val openedReason: OpenedReason) {
    val reason: OpenedReason get() = openedReason
}

/** Asked before the player moves on; returning true keeps it where it is. */
fun interface NavigationCallback {
    fun intercept(): Boolean
}

/** Receives the stories once a load is done (null when none loaded). */
typealias LoadStoriesCallback = (List<Story>?) -> Unit
