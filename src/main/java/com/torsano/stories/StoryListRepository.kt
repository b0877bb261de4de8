/*
 * Builds the story feed for a list. A load either fetches the regular feed or runs a search, and
 * refreshStories turns the returned row into Story entities. On the way it fetches the polls and
 * quizzes that the row's pages reference and attaches them in buildStories. It also applies read
 * status from the user status repository, marks ads requesters from the current ad settings and
 * sorts the stories. The result is kept in lastResult and hasMore and pushed, without ad stories,
 * to the shared story list data. Success or a poll or quiz failure is reported through the
 * delegate's completion callback.
 */
package com.torsano.stories

import com.torsano.clip.DatePosted
import com.torsano.clip.SearchInput
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.pages.EngagementData
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.quiz.QuizAnswer
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryTitles
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.domain.settings.entities.AdSource
import com.torsano.domain.settings.entities.StoryAdsConfiguration.BetweenStories
import com.torsano.domain.settings.entities.StoryAdsConfiguration.BetweenStoriesAndPages
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.feed.StoryAutoReloadConfig
import com.torsano.feed.StoryFeed
import com.torsano.logging.LoggingService
import com.torsano.activity.DataLoadStartedEvent
import com.torsano.activity.StoryRepoDelegate
import com.torsano.model.mapping.LocalSettingsNotFoundError
import com.torsano.polls.Poll
import com.torsano.polls.PollAnswer
import com.torsano.prefs.PreferenceService
import com.torsano.settings.DefaultSettingsHolder
import com.torsano.remote.dtos.PageType
import com.torsano.remote.dtos.PollDto
import com.torsano.remote.dtos.ReadStatus
import com.torsano.remote.dtos.ShareMethodDto
import com.torsano.remote.dtos.StoryCategoryDto
import com.torsano.remote.dtos.PageDto
import com.torsano.remote.dtos.toEntity
import com.torsano.remote.dtos.StoryDto
import com.torsano.remote.dtos.StoryRowDto
import com.torsano.remote.dtos.TriviaQuizDto
import com.torsano.ui.list.StoryListData
import com.torsano.ads2.OrderStoriesUseCase
import com.torsano.ads2.MarkStoryAsAdRequesterUseCase
import com.torsano.ads2.MarkPageAsAdRequesterUseCase

import java.util.concurrent.CancellationException

/**
 * Coordinates remote fetching, settings, read status and ad marking for one story list. Every
 * refresh rewrites lastResult and hasMore, so they reflect whichever load ran last.
 */
internal class StoryListRepository(
    private val loggingService: LoggingService,
    private val storiesListRepo: StoriesListRepository,
    private val statusRepo: UserStatusRepository,
    private val delegate: StoryRepoDelegate,
    private val storyRemoteDataSource: RemoteDataSource,
    private val pollDtoRepo: PollDtoRepository,
    private val quizDtoRepo: QuizDtoRepository,
    private val settingsRepository: DefaultSettingsHolder,
    private val userAttributes: UserAttributes,
    private val preferenceService: PreferenceService,
    private val markStoryAsAdRequesterUseCase: MarkStoryAsAdRequesterUseCase,
    private val markPageAsAdRequesterUseCase: MarkPageAsAdRequesterUseCase,
) {
    /** The most recently built story feed. */
    internal var lastResult: StoryFeed = StoryFeed.EMPTY

    /** Whether the stories repository has more stories to load. */
    internal var hasMore: Boolean = true

    /**
     * Loads stories, either from the story feed or, when [searchInput] is given, from a search.
     */
    suspend fun loadStories(
        reset: Boolean,
        categoryIds: List<String>? = null,
        platform: String? = null,
        impressionId: String? = null,
        tags: String? = null,
        searchInput: SearchInput? = null,
    ) {
        // The lambda picks the source: a non-null searchInput always wins and categoryIds and
        // reset are ignored; otherwise the paged feed is fetched. platform, impressionId and tags
        // are not passed on by this path.
        refreshStories {
            // Both branches return a nullable row; a null row leads to an empty feed rather than
            // an error.
            if (searchInput != null) sendEngagement(searchInput) else fetchStories(reset, categoryIds)
        }
    }

    private suspend fun fetchStories(reset: Boolean, categoryIds: List<String>?): StoryRowDto? {
        // Custom attributes are copied into a new HashMap with nullable keys and values before
        // being sent with the feed request.
        val customAttributes = userAttributes.customAttributes
        // The device id read from preferences may be null and is forwarded unchanged.
        val stickyKey: String? = preferenceService.getDeviceId()
        val deviceId = stickyKey

        return storyRemoteDataSource.fetchStoryFeed(reset, categoryIds, HashMap<String?, String?>(customAttributes), deviceId)
    }

    /**
     * Runs a search through the API service with the same custom attributes and device id as the
     * feed request.
     */
    private suspend fun sendEngagement(
        searchInput: SearchInput
    ): StoryRowDto? {
        val customAttributes = userAttributes.customAttributes
        val stickyKey: String? = preferenceService.getDeviceId()
        val deviceId = stickyKey
        // DatePosted.ALL is sent as the literal "all"; every other date filter uses its serialized
        // value.
        return storyRemoteDataSource.apiService.searchStories(
            searchInput.query,
            searchInput.params.sortOrder.serializedValue,
            searchInput.params.contentType.serializedValue,
            if (searchInput.params.datePosted == DatePosted.ALL) "all" else searchInput.params.datePosted.serializedValue,
            customAttributes,
            deviceId
        )
    }

    /**
     * Fetches a story row with [fetchStoryRow], resolves its polls and quizzes, marks ad requesters
     * and publishes the ordered stories.
     */
    @Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
    internal suspend fun refreshStories(fetchStoryRow: suspend () -> StoryRowDto?) {
        // Signal that loading has started.
        delegate.events.tryEmit(DataLoadStartedEvent)

        // Load the settings again if the previous attempt failed.
        when {
            (settingsRepository.preferenceService.getSharedPreferences()
                .getBoolean("StorytellerPrefs.PREFS_KEY_SETTINGS_FAILURE", false)) -> {
                // The stored failure flag triggers a settings fetch with empty callbacks, so its
                // outcome is not observed here; buildStories later throws
                // LocalSettingsNotFoundError if settings are still absent.
                settingsRepository.fetchSettings(onError = { }, onSuccess = { })
            }
        }

        // The row is fetched only after the start event, so listeners see loading begin before any
        // network work.
        val rowDto = fetchStoryRow()
        // A missing row or missing flag keeps paging open.
        hasMore = rowDto?.hasMore ?: true

        // Stories loaded, so let's now load polls and quizzes.
        val pollRemoteDataSources = rowDto?.stories?.flatMap { it.pageDtos }
            ?.filter { it.type == PageType.POLL }
            ?.mapNotNull { it.engagementUnit?.id }
            ?.distinct()
            ?: emptyList()
        // Poll ids come from POLL pages only and are de-duplicated. For example, two stories
        // sharing poll "p1" produce one request for {p1}.
        val uniquePollPageIds = pollRemoteDataSources.toSet()
        // With no poll pages the request is skipped and polls stays null, which buildStories
        // treats as no polls.
        val polls = if (uniquePollPageIds.isNotEmpty()) {
            try {
                pollDtoRepo.getPolls(uniquePollPageIds)
            } catch (e: Exception) {
                // Cancellation is rethrown untouched so the coroutine can stop; every other
                // failure is reported as ContentNotFoundError with zero stories and aborts the
                // refresh.
                if (e is CancellationException) throw e
                val error = Error.ContentNotFoundError
                delegate.onDataLoadComplete(false, error, 0)
                throw error
            }
        } else null

        // Here distinct runs on whole page objects before ids are taken, so repeated ids can
        // remain; the toSet calls below remove them before the request.
        val quizIds = rowDto?.stories?.flatMap { it.pageDtos }
            ?.filter { it.type == PageType.QUIZ }
            ?.distinct()
            ?.mapNotNull { it.engagementUnit?.id }
            ?: emptyList()
        // Quiz failures follow the poll path, but they are also logged.
        val trivia = if (quizIds.toSet().isNotEmpty()) {
            try {
                quizDtoRepo.getQuizzes(quizIds.toSet())
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                loggingService.logError("Problem loading stories", e, TAG)
                val error = Error.ContentNotFoundError
                delegate.onDataLoadComplete(false, error, 0)
                throw error
            }
        } else null

        // Convert the refresh interval from seconds to milliseconds.
        val autoReloadMs = rowDto?.realTimeUpdate?.let { it * 1000L }
        // realTimeUpdate is in seconds. For example, 30 gives 30000 ms, and a missing value gives
        // 0, which turns auto-reload off below.
        val reloadInterval = autoReloadMs ?: 0L
        val styles = rowDto?.theme

        // Missing local settings yield an empty story list instead of an exception, and the
        // refresh still runs to its completion call.
        val storyList = try {
            buildStories(rowDto, null, trivia, polls)
        } catch (exception: LocalSettingsNotFoundError) {
            emptyList()
        }

        // Apply read status to the stories.
        val markedStories = synchronized(statusRepo) {
            // Placeholder stories are dropped here and never reach the feed.
            storyList.filter { !it.isPlaceholder }
                .map { story ->
                    story.copy(
                        readStatus = if ((story.pageIds subtract statusRepo.readPageIds).isEmpty()) {
                            // A story is READ only when every one of its page ids is in
                            // readPageIds. For example, pages {a,b} with read {a} stay UNREAD, and
                            // a story with no page ids counts as READ.
                            ReadStatus.READ
                        } else {
                            ReadStatus.UNREAD
                        }
                    )
                }
        }

        // Apply read status to the pages.
        val stories = markedStories.map { story ->
            story.copy(
                pages = statusRepo.applyReadStatus(story.pages)
            )
        }

        // Mark the stories and pages that should request ads.
        if (settingsRepository.getSettings()?.adSource != null &&
            settingsRepository.getSettings()?.adSource != AdSource.NoAds
        ) {
            // Ad marking needs settings with an ad source that is not NoAds; with no story ad
            // configuration nothing is marked.
            settingsRepository.getSettings()?.adConfig?.storyAdsConfiguration?.let { storyStrategy ->
                when (storyStrategy) {
                    // Every story becomes an ad requester and is removed from the non-requester
                    // set.
                    BetweenStories -> stories.forEach { story ->
                        markStoryAsAdRequesterUseCase.adRequesterRepository.adRequesterStoryIds.add(story.id)
                        markStoryAsAdRequesterUseCase.adRequesterRepository.nonAdRequesterStoryIds.remove(story.id)
                    }
                    is BetweenStoriesAndPages -> {
                        // Figure out what stories and pages to deliver ads to.
                        var pageIndex = 1
                        // lastPosition is the page count at which the most recent ad slot was
                        // placed; pageIndex counts pages across all stories, starting at 1.
                        var lastPosition = 0
                        val frequency = storyStrategy.frequency
                        val numPages = storyStrategy.minimumPagesBetweenAds
                        stories.forEach { story ->
                            story.pages.forEach { page ->
                                if (pageIndex % frequency == 0 && pageIndex + 1 - lastPosition >= numPages) {
                                    val lastPagePos = story.pages.lastIndex
                                    val currentPagePos = story.pages.indexOf(page)
                                    // An ad slot on a story's last page is taken by the whole
                                    // story, since there is no following page in that story to
                                    // mark.
                                    if (lastPagePos == currentPagePos) {
                                        markStoryAsAdRequesterUseCase.adRequesterRepository.adRequesterStoryIds.add(story.id)
                                        markStoryAsAdRequesterUseCase.adRequesterRepository.nonAdRequesterStoryIds.remove(story.id)
                                    } else {
                                        markPageAsAdRequesterUseCase.adRequesterRepository.adRequesterPageIds.add(page.id)
                                        markPageAsAdRequesterUseCase.adRequesterRepository.nonAdRequesterPageIds.remove(page.id)
                                    }
                                    // inc returns pageIndex + 1 without changing pageIndex, so
                                    // lastPosition lands one past the marked page. In the example
                                    // above it becomes 3.
                                    lastPosition = pageIndex.inc()
                                }
                                pageIndex++
                            }
                            // After each story's pages, the story itself is marked if enough pages
                            // passed since the last slot. Continuing the example, pageIndex 4
                            // minus 3 is 1 >= 1, so lastPosition becomes 4 and the story is
                            // marked.
                            if (pageIndex - lastPosition >= numPages) {
                                lastPosition = pageIndex
                                markStoryAsAdRequesterUseCase.adRequesterRepository.adRequesterStoryIds.add(story.id)
                                markStoryAsAdRequesterUseCase.adRequesterRepository.nonAdRequesterStoryIds.remove(story.id)
                            }
                        }
                    }
                }
            }
        }

        // Each page records its position in its story before sorting, so later consumers can
        // recover the delivered page order.
        stories.forEach { story ->
            story.pages.forEachIndexed { pageIndex, page ->
                page.originalIndex = pageIndex
            }
        }
        // Ordering is left wholly to the shared comparator.
        val orderedStories = stories.sortedWith(OrderStoriesUseCase.comparator)

        // Auto-reload is enabled exactly when the interval is non-zero, and the row theme travels
        // with the config.
        lastResult = StoryFeed(
            orderedStories,
            StoryAutoReloadConfig(reloadInterval != 0L, reloadInterval, styles),
        )

        val listResults = lastResult.list
        val data = if (listResults.isNotEmpty()) {
            // Ad stories are filtered out of the published list data; an empty feed publishes the
            // default data instead.
            StoryListData(listResults.filter { !it.isAd }, false)
        } else StoryListData.DEFAULT

        storiesListRepo.storyListData.value = data

        // The reported count is the number of stories in the raw row, placeholders included, or 0
        // without a row.
        delegate.onDataLoadComplete(true, null, rowDto?.stories?.size ?: 0)
    }

    /**
     * Maps DTO stories into entities, attaching a poll or quiz to each page when one matches.
     */
    internal fun buildStories(
        rowDto: StoryRowDto?,
        storiesResponse: List<StoryDto>?,
        trivia: List<TriviaQuizDto>?,
        polls: List<PollDto>?,
    ): List<Story> {

        // Settings are required for share-method defaults, so their absence aborts the whole
        // build.
        val settings = settingsRepository.getSettings() ?: throw LocalSettingsNotFoundError(null)

        // The row says whether more stories can be loaded; without one, paging stays open.
        hasMore = rowDto?.hasMore ?: true
        // An explicit storiesResponse takes precedence over the row's stories.
        val responseStories = if (storiesResponse != null) storiesResponse else rowDto?.stories
        val storyList: List<Story> = responseStories?.map { storyDto ->
            val pages = storyDto.pageDtos
            val storyId = storyDto.id
            val storyPages = pages.map { pageItem ->
                val poll = if (pageItem.type == PageType.POLL) polls?.find { poll ->
                    poll.id == pageItem.engagementUnit?.id
                } else null
                // Resolve any related quiz for a quiz type
                val quizDto = if (pageItem.type == PageType.QUIZ) {
                    // Quizzes are matched by engagement unit id; a quiz page with no match becomes
                    // a plain page.
                    trivia?.find { trivia ->
                        trivia.engagementUnitId == pageItem.engagementUnit?.id
                    }
                } else null
                // A poll is tried first, then a quiz, then a plain page. A POLL page whose id
                // matches no fetched poll falls through to a plain page, because its quiz lookup
                // is null.
                poll?.let {
                    // Missing answer ids and titles become empty strings, so each PollAnswer has
                    // non-null text.
                    val pollOptions = it.answers.map { po ->
                        PollAnswer(po.id ?: "", po.voteCount, po.title ?: "", po.imageUrl)
                    }

                    val pollEntity = Poll(
                        it.title,
                        it.id,
                        it.question,
                        it.imageUrl,
                        pollOptions,
                        isActive = it.isActive,
                        expiresAt = it.expiresAt
                    )

                    // The page's own share method overrides the settings default when present.
                    val defaultShareMethod = resolveShareMethod(pageItem.shareMethod, settings.shareMethod)

                    pageItem.toPage(storyId, defaultShareMethod).copy(
                        engagementData = EngagementData(poll = pollEntity),
                    )
                } ?: quizDto?.let {
                    // count is the quiz's total question count, not the number of this page's
                    // question.
                    val questionCount = it.questions?.size ?: 0
                    // The page's questionId selects its question; a missing or unknown id leads to
                    // the placeholder branch.
                    val question = it.questions?.find { q -> q.id == pageItem.questionId }
                    question?.let { quest ->
                        val answers = quest.answers.orEmpty().map { ans ->
                            QuizAnswer(
                                id = ans.id,
                                isCorrect = ans.isCorrect ?: false,
                                answer = ans.text ?: ""
                            )
                        }
                        // The tracking id falls back from trackId to the page url to an empty
                        // string.
                        val quiz = Quiz(
                            questionId = quest.id,
                            topic = it.title ?: "",
                            quizId = it.id,
                            isPlaceholder = false,
                            question = quest.text ?: "",
                            trackId = pageItem.trackingData?.trackId ?: pageItem.url ?: "",
                            number = quest.number ?: 0,
                            answers = answers,
                            count = questionCount
                        )
                        pageItem.toPage(storyId, resolveShareMethod(pageItem.shareMethod, settings.shareMethod))
                            .copy(engagementData = EngagementData(quiz = quiz))
                    } ?: run {
                        // The placeholder quiz carries every question id of the quiz, with no
                        // question text and no answers.
                        val questions = it.questions.orEmpty().map { quest -> quest.id }.toSet()
                        val quiz = Quiz(
                            questionId = null,
                            topic = it.title ?: "",
                            quizId = it.id,
                            isPlaceholder = true,
                            question = "",
                            trackId = pageItem.trackingData?.trackId ?: pageItem.url ?: "",
                            answers = emptyList(),
                            count = it.questions?.count() ?: 0,
                            questions = questions
                        )
                        pageItem.toPage(storyId, resolveShareMethod(pageItem.shareMethod, settings.shareMethod))
                            .copy(engagementData = EngagementData(quiz = quiz))
                    }
                } ?: run {
                    val shareMethod = resolveShareMethod(pageItem.shareMethod, settings.shareMethod)
                    pageItem.toPage(storyId, shareMethod)
                }
            }
            // Each title falls back to the story name on its own.
            val titlesDto = storyDto.titles
            // Each title falls back to the story title separately, so a partial titles object is
            // filled in field by field.
            val titles = StoryTitles(
                internal = titlesDto?.internal ?: storyDto.title,
                longDisplay = titlesDto?.longDisplay ?: storyDto.title,
                shortDisplay = titlesDto?.shortDisplay ?: storyDto.title
            )

            val thumbnailEntity: Thumbnails = Thumbnails(
                storyDto.thumbnails.small,
                storyDto.thumbnails.medium,
                storyDto.thumbnails.large
            )
            // Stories start UNREAD and non-ad; refreshStories applies the real read status
            // afterwards. pageCount counts every DTO page.
            val story = Story(
                id = storyDto.id,
                titles = titles,
                profilePictureUri = storyDto.profilePictureUrl,
                readStatus = ReadStatus.UNREAD,
                pageCount = storyDto.pageDtos.size,
                chipText = storyDto.chipText,
                thumbnails = thumbnailEntity,
                pages = storyPages,
                categories = storyDto.categories.map(StoryCategoryDto::toEntity),
                isPinned = storyDto.isPinned ?: false,
                isLive = storyDto.isLive ?: false,
                timestamp = storyDto.timestamp,
                publishAt = storyDto.publishAt,
                sortOrder = storyDto.sortOrder,
                isAd = false,
                adId = "",
                initialPage = storyDto.initialPage,
                metadata = storyDto.metadata
            )
            story
        } ?: emptyList()

        return storyList
    }

    @Suppress("ReturnCount")
    private fun resolveShareMethod(
        dtoValue: ShareMethodDto?,
        default: com.torsano.domain.settings.entities.ShareMethod,
    ): com.torsano.domain.settings.entities.ShareMethod {
        // A null page value uses the settings default. A name that matches a domain entry maps to
        // it, and any unmatched name becomes LINK.
        if (dtoValue == null) return default
        val match = com.torsano.domain.settings.entities.ShareMethod.entries
            .firstOrNull { it.name == dtoValue.name }
        return match ?: com.torsano.domain.settings.entities.ShareMethod.LINK
    }

    /** A page as the player shows it, before its poll or quiz is attached. */
    private fun PageDto.toPage(storyId: String, shareMethod: com.torsano.domain.settings.entities.ShareMethod) = Page(
        id = id,
        storyId = storyId,
        type = type,
        uri = url ?: "",
        playCardUri = thumbImageUrl ?: "",
        duration = duration ?: 0,
        hasAction = hasAction,
        actionType = actionType,
        swipeUpUrl = actionUrl ?: "",
        shareMethod = shareMethod,
        readStatus = ReadStatus.UNREAD,
    )

}

/**
 * Tag passed to the logging service when quiz loading fails.
 */
private const val TAG = "Storyteller"
