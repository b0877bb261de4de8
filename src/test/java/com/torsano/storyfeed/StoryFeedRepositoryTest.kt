/*
 * Checks StoryFeedRepository's two calls against the server: fetchStoryFeed for the row, and
 * fetchStory for one story found by id, page id or external id. A repeated unchanged feed fetch is
 * refused with ResponseException, and a missing story surfaces as Error.InvalidAPIKeyError.
 */
package com.torsano.storyfeed

import com.torsano.StandInApi
import com.torsano.api.AuthorizedApiService
import com.torsano.attributes.SearchApiService
import com.torsano.domain.entities.Error
import com.torsano.remote.common.ResponseException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoryFeedRepositoryTest {
    private val api = StandInApi()
    private val repository = StoryFeedRepository(
        api.retrofit.create(AuthorizedApiService::class.java),
        api.retrofit.create(SearchApiService::class.java),
    )

    @After
    fun tearDown() = api.server.stop()

    @Test
    fun feedLoadsStoriesAndRejectsAnUnchangedFeed(): Unit = runBlocking {
        // A first argument of true lets the feed load; the attribute map is sent with the request.
        val row = repository.fetchStoryFeed(true, null, mapOf("team" to "alliance"), null)
        assertEquals(listOf("s1", "s2", "s3"), row.stories.map { it.id })
        assertEquals(listOf("p1", "p2", "p5"), row.stories[0].pageDtos.map { it.id })
        // Called again with false and no ids, the unchanged feed is refused.
        assertThrows(ResponseException::class.java) { runBlocking { repository.fetchStoryFeed(false, null, null, null) } }
        // The same false flag with an id list succeeds and returns only the listed story.
        assertEquals(listOf("s2"), repository.fetchStoryFeed(false, listOf("s2"), null, null).stories.map { it.id })
    }

    @Test
    fun singleStoryByIdPageOrExternalId(): Unit = runBlocking {
        // Positional lookup keys: story id, page id, external id. Each fills exactly one position
        // and the others stay null.
        assertEquals("s2", repository.fetchStory("s2", null, null, null)!!.stories.single().id)
        assertEquals("s2", repository.fetchStory(null, "p3", null, null)!!.stories.single().id)
        assertEquals("s1", repository.fetchStory(null, null, "ext-s1", null)!!.stories.single().id)
        // The SDK reads a 404 as a refused API key.
        assertThrows(Error.InvalidAPIKeyError::class.java) { runBlocking { repository.fetchStory("missing", null, null, null) } }
    }
}
