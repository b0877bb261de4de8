/*
 * Holds the state behind a stories list and story pager. loadStories takes a feed plus saved read
 * pages, poll votes and quiz answers. It rebuilds the read set and the quiz and poll state maps,
 * sorts stories by whether they are fully read, and builds a StoryData with a starting page for
 * each story. It then publishes the result to storiesState and pagerStories. After that,
 * changeActiveStory and changeActivePage drive pageFlow and firstPageFlow; both require the story
 * to already have StoryData, so loadStories must run first. markPageAsRead spreads a read mark to
 * every StoriesDataModel reachable through datasourceManager, and answerQuizQuestion updates local
 * quiz state before sending the vote in coroutineScope.
 */
package com.torsano.ads

import com.torsano.loading.LoadingManager
import com.torsano.ads2.InitialPageResolver
import com.torsano.ads2.OrderStoriesUseCase
import com.torsano.ads2.StorySortItem
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.stories.Story
import com.torsano.feed.StoryAutoReloadConfig
import com.torsano.logging.LoggingService
import com.torsano.remote.dtos.PageType
import com.torsano.usecases.MarkPageAsReadUseCase
import com.torsano.usecases.VotePollUseCase
import com.torsano.usecases.VoteQuizUseCase
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class StoriesDataModel(
    loadingManager: LoadingManager,
    val markPageAsReadUseCase: MarkPageAsReadUseCase,
    val getInitialPageUseCase: InitialPageResolver,
    val orderStoriesInTheListUseCases: OrderStoriesUseCase,
    val votePollUseCase: VotePollUseCase,
    val voteQuizUseCase: VoteQuizUseCase,
    val datasourceManager: ScopeContainerManager,
    val coroutineScope: CoroutineScope,
    private val loggingService: LoggingService
) {
    /**
     * Overwritten by every loadStories call; picks ASCENDING_COMPARATOR when true,
     * DEFAULT_COMPARATOR otherwise.
     */
    var sortAscending = true
    /**
     * Pairs each story with its read flag; when there are no stories it holds
     * StoryListItem.EMPTY_LIST rather than a fresh empty list.
     */
    val storiesState = MutableStateFlow<List<StoryListItem>>(emptyStoryList())
    val storyChanges = MutableSharedFlow<Unit>()
    private var autoReloadJob: Job? = null

    val pagerStories = MutableStateFlow(listOf<Story>())
    private val activeStoryVisible = MutableStateFlow(true)
    val activeStory = MutableStateFlow<Story?>(null)
    /**
     * With replay 1 and DROP_OLDEST, tryEmit in changeActivePage never fails, and a new collector
     * receives the latest page change.
     */
    private val pageChangedEvents = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * transformLatest cancels the producer for the previous story whenever activeStory changes;
     * Eagerly starts collecting at construction with null as the first value.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pageFlow = activeStory
        .transformLatest(CurrentPageProducer(this))
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    // Only the first page of the first non-null active story is delivered
    val firstPageFlow = PageFlowWrapper(
        activeStory
            .filterNotNull()
            .transformLatest(NonNullPagesCollector(this))
    ).take(1)

    /**
     * A concurrent set because other StoriesDataModel instances add to it through markPageAsRead.
     */
    val readPageIds: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    /**
     * Keyed by poll page id; the setter is private, so only loadStories replaces the map.
     */
    var pollStates = mapOf<String, PollData>()
        @Synchronized get
        private set
    /**
     * Keyed by quizId; each entry holds that quiz's question states and pages.
     */
    var quizData = mapOf<String, QuizData>()
        @Synchronized get
        private set

    /**
     * Keyed by story id. addStoriesData swaps in a new copy per story instead of mutating in
     * place, so a reader holding the old map keeps a consistent snapshot.
     */
    var storiesData = ConcurrentHashMap<String, StoryData>()

    // The stories alone: a read mark changes storiesState but not this list, so it emits nothing.
    val storiesFlow: StateFlow<List<Story>> = FlowWrapper(storiesState.map { list -> list.map { it.story } })
        .stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * The order of steps matters: readPageIds and quizData are filled before addStoriesData,
     * because initial-page selection reads both.
     */
    internal fun loadStories(
        aStoryList: List<Story>,
        aReadPages: Set<String>,
        aPollVotes: Set<String>,
        aQuizAnswers: Map<String, String?>,
        sortAscending: Boolean,
        autoReloadConfig: StoryAutoReloadConfig
    ) {
        this.sortAscending = sortAscending

        // Reset flow for active stories and active pages
        activeStory.value = null

        readPageIds.clear()
        readPageIds.addAll(aReadPages)

        // Prepare and reinitialize quizzes states
        fun reSetQuizData(aQuizAnswers: Map<String, String?>) {
            quizData = emptyMap()
            val feedQuizzesById = mutableMapOf<String?, Quiz>()
            val feedQuizPagesByQuizId = mutableMapOf<String, MutableList<Page>>()
            val feedQuestionIdsByQuizId = mutableMapOf<String, MutableSet<String>>()
            val allFeedPages = aStoryList.flatMap { it.pages }
            val feedQuizPages = allFeedPages.filter { it.type == PageType.QUIZ }
            // Every quiz page, including a summary page, joins its quiz's page list, but only
            // non-summary pages add a question id. For example, pages with questions x and y plus
            // a summary give pages [x, y, summary] and question states {x, y}.
            feedQuizPages.forEach { page ->
                val quiz = page.engagementData.quiz
                feedQuizPagesByQuizId.getOrPut(quiz.quizId) { mutableListOf() }.add(page)
                val feedQuestionIds = feedQuestionIdsByQuizId.getOrPut(quiz.quizId) { mutableSetOf() }
                if (!quiz.isSummary) {
                    feedQuestionIds.add(
                        checkNotNull(quiz.questionId) {
                            "feedQuizData quiz.questionId is null"
                        }
                    )
                    // If two pages share a question id, the later page's Quiz overwrites the
                    // earlier one.
                    feedQuizzesById[quiz.questionId] = quiz
                }
            }
            quizData = feedQuestionIdsByQuizId.toList().associate { (quizId, feedQuestionIds) ->
                quizId to QuizData(
                    questionStates = feedQuestionIds.associateWith { feedQuestionId ->
                        val feedAnswer = aQuizAnswers[feedQuestionId]
                        // A key present with a null value means the question was skipped; a
                        // missing key means it is unanswered. So {x: null} marks x as skipped with
                        // no answer, and {x: "a"} gives answer "a".
                        val isSkipped = feedQuestionId in aQuizAnswers && feedAnswer == null
                        QuizQuestionState(
                            questionId = feedQuestionId,
                            answerOptions = checkNotNull(feedQuizzesById[feedQuestionId]) {
                                "feedQuizData questionAnswers do not contain key=$feedQuestionId"
                            }.answers,
                            answer = MutableStateFlow(feedAnswer),
                            isSkipped = MutableStateFlow(isSkipped)
                        )
                    },
                    pages = checkNotNull(feedQuizPagesByQuizId[quizId]) {
                        "feedQuizData pagesFromQuiz do not contain quizId=$quizId"
                    }.toList(),
                    answerProvided = MutableSharedFlow(
                        replay = 0,
                        extraBufferCapacity = 1,
                        onBufferOverflow = BufferOverflow.DROP_OLDEST
                    )
                )
            }
        }
        reSetQuizData(aQuizAnswers)

        // Prepare and reinitialize poll states
        fun reSetPollStates(aPollVotes: Set<String>) {
            this.pollStates = emptyMap()
            // Each poll page starts with the first option whose id is among the saved votes, or
            // null if none is.
            pollStates = pollStates.toMutableMap().apply {
                val pollPages = aStoryList
                    .flatMap { it.pages }
                    .filter { it.type == PageType.POLL }
                pollPages.forEach { page ->
                    this[page.id] = PollData(
                        answerId = MutableStateFlow(
                            page.engagementData.poll.options
                                .find { aPollVotes.contains(it.id) }?.id
                        )
                    )
                }
            }
        }
        reSetPollStates(aPollVotes)

        // Stories are sorted by whether all of their pages were read
        val stories1 = aStoryList
            .map { story -> StorySortItem(story, story.pages.all { readPageIds.contains(it.id) }) }
            .sortedWith(
                if (sortAscending) OrderStoriesUseCase.ASCENDING_COMPARATOR
                else OrderStoriesUseCase.DEFAULT_COMPARATOR
            )
            .map { it.story }

        //Initializing and assigning initial stories
        storiesData = ConcurrentHashMap()
        // addStoriesData can drop duplicate ids and stories whose setup threw, so only its result
        // is published.
        val stories = addStoriesData(stories1)
        storiesState.value = stories.map {
            StoryListItem(it, isStoryRead(it))
        }.takeIf { it.isNotEmpty() } ?: emptyStoryList()

        var oldValue: List<Story>
        // The compare-and-set loop keeps retrying until this list wins. pagerStories and
        // storiesState both get only the stories that received StoryData.
        do {
            oldValue = pagerStories.value
        } while (!pagerStories.compareAndSet(oldValue, stories))

        // Start the auto reload timer for a story
        autoReloadJob?.cancel()
        // Each load replaces the previous auto-reload collector.
        autoReloadJob = coroutineScope.launch {
            // storyChanges has no replay, so this only waits for cancellation; auto reload runs
            // once collection ends. Each call cancels the previous collector.
            storyChanges
                .onCompletion { if(autoReloadConfig.enabled) reloadStoriesLogic(autoReloadConfig) }
                .collect()
        }
    }

    fun getAnsweredQuestionIds(): Set<String> {
        // Collects question ids across all quizzes whose answer is non-null; skipped questions are
        // left out.
        return quizData.flatMap { it.value.questionStates.values }
            .mapNotNull { if (it.answer.value != null) it.questionId else null }
            .toSet()
    }

    /**
     * A story with no pages counts as read.
     */
    fun isStoryRead(story: Story): Boolean = story
        .pages
        .map { it.id }
        .all { readPageIds.contains(it) }

    /**
     * Returns a 1-based position. If the page is not in the story, or the story is not in
     * pagerStories, indexOf gives -1 and the result is 0.
     */
    fun getPageNumber(page: Page) = (getStoryById(page.storyId) ?: Story.EMPTY).pages.indexOf(page) + 1

    /**
     * Execute deduplication of stories and compose initial page for a story.
     */
    fun addStoriesData(
        stories: List<Story>
    ): ArrayList<Story> {
        // Keeps only the first story for each id and the first page for each page id. If one story
        // throws, the error is logged, that story is skipped, and the others still load.
        val result = ArrayList<Story>()
        val domainStoryIds = mutableSetOf<String>()
        val newStories = stories
            .asSequence()
            .filter { domainStoryIds.add(it.id) }
            .toList()
        newStories.forEach { story ->
            try {
                val initialLandingPage = getInitialPageUseCase.selectInitialPage(
                    story = story,
                    readPageIds = readPageIds,
                    questionIdsByQuizId = quizData.mapValues { (_, quizData) -> quizData.pages },
                    answeredQuestionIds = getAnsweredQuestionIds()
                )
                val pageIds = mutableSetOf<String>()
                val uniqLandingContext: List<Page> = story.pages
                    .asSequence()
                    .filter { pageIds.add(it.id) }
                    .toList()
                val landingContext = MutableStateFlow<List<Page>>(uniqLandingContext)
                val currentPage = MutableStateFlow<Page>(initialLandingPage)
                val storyData = StoryData(
                    story = story,
                    landingContext = landingContext,
                    currentPage = currentPage
                )
                storiesData = ConcurrentHashMap(storiesData.toMutableMap().apply {
                    put(story.id, storyData)
                })
                result.add(story)
            } catch (e: Exception) {
                loggingService.logError("addStoriesData failed", e, CATEGORY)
            }
        }

        return result
    }

    fun changeActiveStory(story: Story, visible: Boolean) {
        // pagerStories is matched by equality on the whole story, while storiesData is looked up
        // by id; either miss throws IllegalStateException.
        checkNotNull(pagerStories.value.find { it == story }) {
            "changeActiveStory pagerStories does not contain story=$story"
        }
        checkNotNull(storiesData[story.id]) {
            "changeActiveStory Required value was null. StoriesData " +
                    "storyId=${story.id} storiesData.size=${storiesData.size}"
        }
        activeStoryVisible.value = visible
        activeStory.value = story
    }

    fun changeActivePage(page: Page) {
        // Throws if the page's story never got StoryData.
        val storyData = checkNotNull(storiesData[page.storyId]) {
            "changeActivePage storiesData does not contain storyId=${page.storyId}"
        }
        storyData.currentPage.value = page
        pageChangedEvents.tryEmit(Unit)
    }

    fun markPageAsRead(
        storyId: String, pageId: String,
    ) {
        val story = pagerStories.value.find { it.id == storyId }
        val page = story?.getPage(pageId)
        // The use case runs only when this model's pager holds the page and it is not yet read
        // here; the loop below then marks the id in every model, including this one.
        if (story != null && page != null && !readPageIds.contains(page.id)) {
            markPageAsReadUseCase.markAsRead(page)
        }
        datasourceManager.allComponents()
            .map { (it as StorytellerComponentImpl).storiesDataModelProvider.get() as StoriesDataModel }
            .forEach { component ->
                if (!component.readPageIds.contains(pageId)) {
                    component.readPageIds.add(pageId)
                    // Rebuilds the items so each story's read flag is recomputed from the updated
                    // set.
                    component.storiesState.value = component.storiesState.value
                        .map { story -> StoryListItem(story.story, component.isStoryRead(story.story)) }
                        .takeIf { it.isNotEmpty() }
                        ?: emptyStoryList()
                }
            }
    }

    fun answerQuizQuestion(
        story: Story, page: Page, quiz: Quiz, answerId: String, playbackMode: String,
        dataSource: StorytellerDataSource
    ) {
        val quizId = checkNotNull(quiz.quizId) { "answerQuizQuestion quiz.quizId is null" }
        val questionId = checkNotNull(quiz.questionId) { "answerQuizQuestion quiz.questionId is null" }
        val quizData = checkNotNull(quizData[quizId]) {
            "answerQuizQuestion quizData[quizId] does not contain quizId=$quizId"
        }
        // True only when page is the last non-summary page of the quiz. For example, pages [q1,
        // q2, summary] give true for q2.
        val isSummary = quizData.pages.filter { !it.engagementData.quiz.isSummary }.lastOrNull() == page
        val questionIndex = quizData.questionIndex()

        // The local answer is set before the vote is sent and is not rolled back here.
        checkNotNull(quizData.questionStates[questionId]) {
            "answerQuizQuestion questionId=$questionId is not present in quizData=$quizData"
        }.answer.value = answerId

        check(quizData.answerProvided.tryEmit(Unit)) {
            "answerQuizQuestion Could not emit onAnswerProvided quizId=$quizId"
        }

        // The vote runs asynchronously in coroutineScope, so this method returns before voteQuiz
        // finishes.
        coroutineScope.launch {
            voteQuizUseCase.voteQuiz(
                dataSource, story, page, quizId, quiz, questionId, answerId, playbackMode, isSummary,
                questionIndex
            )
        }
    }

    private fun reloadStoriesLogic(config: StoryAutoReloadConfig) {
    }

    fun getStoryById(storyId: String): Story? {
        // Returns null when the id is not in the pager list.
        return pagerStories.value.find { it.id == storyId }
    }

    fun getStoryIndex(story: Story): Int {
        // Returns a 1-based position, or 0 when the story is absent.
        return pagerStories.value.indexOf(story) + 1
    }

    companion object {
        private const val CATEGORY = "StoriesDataModel"
        fun emptyStoryList() = StoryListItem.EMPTY_LIST
    }
}
