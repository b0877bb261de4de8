package com.torsano.clipfeed

import com.torsano.StandInApi
import com.torsano.activity.DataLoadCompleteEvent
import com.torsano.activity.StoryRepoDelegateImpl
import com.torsano.adrequest.DefaultAdsProvider
import com.torsano.attributes.SearchApiService
import com.torsano.clips.ClipsApiService
import com.torsano.clips2.ClipNotFoundException
import com.torsano.clips2.SelectClipByIdUseCase
import com.torsano.datasource.ClipsInMemoryDataSource
import com.torsano.di2.DefaultContextProvider
import com.torsano.di2.JsonModule
import com.torsano.domain.entities.Error
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.logging.LoggingService
import com.torsano.profile.ProfileLocalStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClipFeedSelectionTest {
    private val api = StandInApi()
    private val context = RuntimeEnvironment.getApplication()
    private val profile = ProfileLocalStore(context, JsonModule.factory.get())
    private val remote = com.torsano.clips.ClipsRemoteDataSource(
        api.retrofit.create(ClipsApiService::class.java),
        api.retrofit.create(SearchApiService::class.java),
        UserAttributes { profile },
        api.prefs,
    )
    private val loads = StoryRepoDelegateImpl()
    private val repository = ClipFeedRepository(
        remote, ClipsInMemoryDataSource(), CategoryFollowStore(profile), DefaultAdsProvider(), LoggingService(),
        loads, Dispatchers.IO, DefaultContextProvider(), context,
    )

    @After
    fun tearDown() = api.server.stop()

    @Test
    fun aScopeLoadsItsCollectionAndOpensOnlyClipsOfIt(): Unit = runBlocking {
        // After removeCollection("highlights"), a refreshing fetch is expected to yield c1 and c3
        // in that order.
        repository.removeCollection("highlights")
        repository.fetchClipFeed(refresh = true, shouldCacheClipContent = false, fetchHandler = null)
        assertEquals(listOf("c1", "c3"), repository.clips.value.map { it.id })

        val select = SelectClipByIdUseCase(repository)
        select.selectClip("c3")
        assertEquals("c3", repository.inMemoryDataSource.currentClipFlow().value.id)
        // Selecting c2, which is not in the loaded feed, throws ClipNotFoundException and leaves
        // c3 as the current clip.
        assertThrows(ClipNotFoundException::class.java) { select.selectClip("c2") }
        assertEquals("c3", repository.inMemoryDataSource.currentClipFlow().value.id)
    }

    @Test
    fun aCollectionThatFailsToLoadIsReportedOnceAsFailed(): Unit = runBlocking {
        val reports = mutableListOf<DataLoadCompleteEvent>()
        // Unconfined starts collecting at once on this thread, so the subscription exists before
        // the fetch emits its completion event.
        val collecting = launch(Dispatchers.Unconfined) { loads.events.filterIsInstance<DataLoadCompleteEvent>().toList(reports) }
        repository.removeCollection("no-such-collection")
        repository.fetchClipFeed(refresh = true, shouldCacheClipContent = false, fetchHandler = null)
        // Cancelled once the fetch returns; the list must then hold exactly one event, a failure
        // with ContentNotFoundError and 0 as its third value.
        collecting.cancel()
        assertEquals(listOf(DataLoadCompleteEvent(false, Error.ContentNotFoundError, 0)), reports)
    }
}
