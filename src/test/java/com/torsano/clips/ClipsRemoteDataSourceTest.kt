/*
 * Runs ClipsRemoteDataSource against the HTTP server held by StandInApi. Two Retrofit services are
 * built from the same `retrofit` instance and passed in with a UserAttributes backed by
 * ProfileLocalStore and the api's prefs. Each test calls the data source's suspend methods inside
 * runBlocking and asserts on the mapped feed or clip. JUnit 4 creates a fresh instance per test,
 * so each test gets its own server, attributes and repository. The server is stopped after every
 * test.
 */
package com.torsano.clips

import com.torsano.StandInApi
import com.torsano.attributes.SearchApiService
import com.torsano.clip.SearchInput
import com.torsano.di2.JsonModule
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.profile.ProfileLocalStore
import com.torsano.remote.common.ResponseException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClipsRemoteDataSourceTest {
    private val api = StandInApi()
    /**
     * The ProfileLocalStore is built on Robolectric's application context. Followed categories
     * added through these attributes affect what fetchFollowedClipFeed returns.
     */
    private val attributes = UserAttributes { ProfileLocalStore(RuntimeEnvironment.getApplication(), JsonModule.factory.get()) }
    private val repository = ClipsRemoteDataSource(
        api.retrofit.create(ClipsApiService::class.java),
        api.retrofit.create(SearchApiService::class.java),
        attributes,
        api.prefs,
    )

    @After
    fun tearDown() = api.server.stop()

    @Test
    fun collectionLoadsPlayableClipsAndRejectsAnUnchangedFeed(): Unit = runBlocking {
        // The first fetch with ignoreChecksum = false succeeds; the unchanged repeat below is the
        // one that is refused.
        val feed = repository.fetchClipFeed("highlights", ignoreChecksum = false)
        assertEquals("Highlights", feed.feedTitle)
        assertEquals(listOf("c1", "c3"), feed.clips.map { it.id })
        // indexInFeed follows positions in the returned list, so c3 gets 1 even though it is the
        // second clip kept.
        assertEquals(listOf(0, 1), feed.clips.map { it.indexInFeed })
        assertEquals(listOf("team"), feed.clips[0].tags.map { it.externalId })
        assertEquals(30_000L, feed.realTimeUpdateMillis)
        assertTrue(feed.realTimeUpdatesEnabled && feed.enableFollowing)
        // The assertThrows lambda is not a suspend block, so the call needs its own runBlocking.
        assertThrows(ResponseException::class.java) { runBlocking { repository.fetchClipFeed("highlights", false) } }
        // With ignoreChecksum = true the same unchanged feed loads again with both clips.
        assertEquals(2, repository.fetchClipFeed("highlights", ignoreChecksum = true).clips.size)
    }

    @Test
    fun followedFeedHoldsTheFollowedCategoriesClips(): Unit = runBlocking {
        // With no followed category the followed feed is empty. ignoreChecksum = true keeps the
        // repeated fetch from being refused.
        assertEquals(emptyList<String>(), repository.fetchFollowedClipFeed("highlights", ignoreChecksum = true).clips.map { it.id })
        attributes.addFollowedCategory("keeper")
        assertEquals(listOf("c3"), repository.fetchFollowedClipFeed("highlights", ignoreChecksum = true).clips.map { it.id })
    }

    @Test
    fun searchFindsClipsByTitleTagOrCategoryAndOneClipLoadsById(): Unit = runBlocking {
        // c4 is not in the highlights feed, so search results are not limited to that collection.
        assertEquals(listOf("c4"), repository.searchClipFeed(SearchInput("fans")).clips.map { it.id })
        assertEquals(listOf("c1"), repository.searchClipFeed(SearchInput("goal")).clips.map { it.id })
        // fetchClip returns a nullable clip; `!!` fails the test if the id is not found.
        assertEquals("Save", repository.fetchClip("c3")!!.title)
    }
}
