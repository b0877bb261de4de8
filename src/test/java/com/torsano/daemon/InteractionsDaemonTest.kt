/*
 * Checks that activities queued in DefaultInteractionService are sent to InteractionsApi by
 * InteractionsDaemonController only while its tracking lambda returns true. The test saves an
 * activity and calls flush, then reads what the server recorded. It then turns tracking off and
 * repeats the steps.
 */
package com.torsano.daemon

import com.torsano.StandInApi
import com.torsano.api.InteractionsApi
import com.torsano.domain.entities.UserActivity
import com.torsano.interaction.DefaultInteractionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InteractionsDaemonTest {
    private val api = StandInApi()
    private val service = DefaultInteractionService(OkHttpClient())
    /**
     * This is a `var` read by the lambda on each call, so changing it mid-test changes what the
     * daemon sees.
     */
    private var trackingEnabled = true
    private val daemon = InteractionsDaemonController(
        service, api.retrofit.create(InteractionsApi::class.java), CoroutineScope(Dispatchers.IO), { trackingEnabled },
    )

    @After
    fun tearDown() = api.server.stop()

    @Test
    fun savedActivitiesReachTheApiOnlyWhileTrackingIsEnabled(): Unit = runBlocking {
        service.saveActivity(UserActivity(type = UserActivity.EventType.OPENED_STORY, storyId = "s1"))
        daemon.flush()
        // `single()` also asserts that exactly one POST reached the server.
        val (path, sent) = api.server.posted.single()
        // Whitespace is stripped so the substring checks do not depend on how the JSON is
        // formatted.
        val body = sent.replace(Regex("\\s"), "")
        assertEquals("/api/app/interactions", path)
        assertTrue(body, body.contains("\"activityItemType\":\"openedStory\"") && body.contains("\"storyId\":\"s1\""))

        trackingEnabled = false
        service.saveActivity(UserActivity(type = UserActivity.EventType.OPENED_PAGE, storyId = "s2"))
        daemon.flush()
        // While tracking is off, flush still posts nothing new. The assertion below shows the
        // queued activity is dropped rather than kept for later.
        assertEquals(1, api.server.posted.size)
        assertTrue(service.activities.isEmpty())
    }
}
