/*
 * Checks the full path StoryListRepository takes to fill the story row. It reads the feed through
 * StoryFeedRepository and polls and quizzes through the two EngagementApi-backed repositories. It
 * applies UserStatusRepositoryImpl's read marks and answers, writes the result into
 * StoriesListRepository.storyListData and emits a DataLoadCompleteEvent through
 * StoryRepoDelegateImpl. The order of calls matters: stories only load after the settings holder
 * has fetched settings.
 */
package com.torsano.stories

import com.torsano.StandInApi
import com.torsano.activity.DataLoadCompleteEvent
import com.torsano.activity.StoryRepoDelegateImpl
import com.torsano.ads2.AdRequesterRepository
import com.torsano.ads2.MarkPageAsAdRequesterUseCase
import com.torsano.ads2.MarkStoryAsAdRequesterUseCase
import com.torsano.api.AuthorizedApiService
import com.torsano.api.EngagementApi
import com.torsano.attributes.SearchApiService
import com.torsano.di2.JsonModule
import com.torsano.di2.SettingsApiServiceProvider
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.logging.LoggingService
import com.torsano.profile.ProfileLocalStore
import com.torsano.remote.dtos.ReadStatus
import com.torsano.settings.DefaultSettingsHolder
import com.torsano.settings.SettingsRepository
import com.torsano.storyfeed.StoryFeedRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoryListRepositoryTest {
    private val api = StandInApi()
    /**
     * Shares api.prefs with the status repository and StoryListRepository, so the key and user
     * state match across all three.
     */
    private val settings = DefaultSettingsHolder(SettingsRepository(SettingsApiServiceProvider { api.retrofit }.get()), api.prefs)
    private val statusRepo = UserStatusRepositoryImpl(api.prefs, InMemoryClipLikeService(), InMemoryClipShareService())
    private val delegate = StoryRepoDelegateImpl()
    private val list = StoriesListRepository()
    /**
     * One AdRequesterRepository backs both ad use cases.
     */
    private val ads = AdRequesterRepository()
    private val repository = StoryListRepository(
        LoggingService(),
        list,
        statusRepo,
        delegate,
        StoryFeedRepository(api.retrofit.create(AuthorizedApiService::class.java), api.retrofit.create(SearchApiService::class.java)),
        PollDtoRepository(api.retrofit.create(EngagementApi::class.java)),
        QuizDtoRepository(api.retrofit.create(EngagementApi::class.java)),
        settings,
        UserAttributes { ProfileLocalStore(RuntimeEnvironment.getApplication(), JsonModule.factory.get()) },
        api.prefs,
        MarkStoryAsAdRequesterUseCase(ads),
        MarkPageAsAdRequesterUseCase(ads),
    )

    @After
    fun tearDown() = api.server.stop()

    @Test
    fun rowPublishesTheFeedsStoriesWithTheirPollQuizAndTheUsersReadStatus(): Unit = runBlocking {
        // Read marks are recorded before loading so they are applied to the loaded stories. The
        // next test file shows page p3 belongs to s2, which is why s2 comes back READ.
        statusRepo.markPageRead("p3")
        statusRepo.markAnswerRead("a2")
        // A thread-safe list, since the collector appends while the test thread later reads it.
        val events = java.util.concurrent.CopyOnWriteArrayList<Any>()
        // Dispatchers.Unconfined runs the collector at once in this thread up to its first
        // suspension, so it is subscribed before loadStories emits.
        val collecting = launch(Dispatchers.Unconfined) { delegate.events.collect { events.add(it) } }

        // Without settings the row stays empty; loading them first is the SDK's start.
        repository.loadStories(reset = true)
        // Loading without settings leaves the row empty rather than failing.
        assertEquals(emptyList<Any>(), list.storyListData.value.stories)
        // No-op callbacks; only the side effect of the holder now having settings is needed.
        settings.fetchSettings(onSuccess = {}, onError = {})
        repository.loadStories(reset = true)
        // Collection is stopped only after the second load, so its completion event is captured.
        collecting.cancel()

        val stories = list.storyListData.value.stories
        assertEquals(listOf("s1", "s2", "s3"), stories.map { it.id })
        assertEquals(listOf(ReadStatus.UNREAD, ReadStatus.READ, ReadStatus.UNREAD), stories.map { it.readStatus })
        // s3 has one page, and its poll's selectedAnswer comes from the earlier
        // markAnswerRead("a2").
        val poll = stories[2].pages.single().engagementData.poll
        assertEquals("Who scores first?", poll.question)
        assertEquals("a2", poll.selectedAnswer)
        assertEquals("Match day", stories[0].titles.internal)
        // s1's pages are p1, p2 and p5 in the feed, so the quiz sits on its last page.
        assertEquals("When was the club founded?", stories[0].pages.last().engagementData.quiz.question)
        // The final event's count of 3 matches the three stories published.
        assertEquals(DataLoadCompleteEvent(true, null, 3), events.last())
    }
}
