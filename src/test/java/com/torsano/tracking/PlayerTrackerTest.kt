/*
 * Checks that PlayerTrackerImpl.trackPlayerChanged does two things. It publishes an
 * InteractionEvent for the page through InteractionRepoDelegateImpl. It also queues the activity
 * in DefaultInteractionService, which InteractionsDaemonController posts to InteractionsApi when
 * flushed. The posted body carries the external id of the user stored in prefs.
 */
package com.torsano.tracking

import com.torsano.StandInApi
import com.torsano.activity.InteractionEvent
import com.torsano.activity.InteractionRepoDelegateImpl
import com.torsano.api.InteractionsApi
import com.torsano.daemon.InteractionsDaemonController
import com.torsano.domain.entities.UserInput
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryTitles
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.interaction.DefaultInteractionService
import com.torsano.remote.dtos.PageType
import com.torsano.remote.dtos.ReadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PlayerTrackerTest {
    private val api = StandInApi()
    /**
     * The daemon launches its work in this scope, so tearDown cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    @After
    fun tearDown() {
        // Cancelled before the server stops, so no daemon work is left running against it.
        scope.cancel()
        api.server.stop()
    }

    @Test
    fun trackedActivityReachesTheDelegateAndTheApiWithTheUsersId(): Unit = runBlocking {
        // The user set here is read from prefs by the tracker; its id must appear in the posted
        // body.
        api.prefs.setUser(UserInput("fan-7"))
        val service = DefaultInteractionService(OkHttpClient())
        val delegate = InteractionRepoDelegateImpl()
        // Tracking is always on here, so only the flush below controls when the activity is sent.
        val daemon = InteractionsDaemonController(service, api.retrofit.create(InteractionsApi::class.java), scope, { true }, 60_000L)
        val received = CopyOnWriteArrayList<InteractionEvent>()
        // Unconfined collection subscribes immediately, before the tracker emits.
        val collecting = launch(Dispatchers.Unconfined) { delegate.events.collect { received.add(it) } }

        val page = Page("p2", "s1", PageType.VIDEO, "http://127.0.0.1/p2.mp4", "", 5000)
        // The story holds the one page being tracked.
        val story = Story("s1", StoryTitles("Match day", null, "Match day"), "", ReadStatus.UNREAD, 1, false, "", Thumbnails.EMPTY, listOf(page), emptyList())
        PlayerTrackerImpl(api.prefs, delegate, service, daemon).trackPlayerChanged(page, story, mapOf("url" to page.uri))
        // Collection is cancelled right after the call, so the event must already have reached the
        // list.
        collecting.cancel()

        assertEquals(listOf("p2"), received.map { it.activity.pageId })
        // The post happens only on this explicit flush.
        daemon.flush()
        val body = api.server.posted.single().second.replace(Regex("\\s"), "")
        assertTrue(body, body.contains("\"activityItemType\":\"onCurrentVideoPlayerChanged\"") && body.contains("\"externalId\":\"fan-7\""))
    }
}
