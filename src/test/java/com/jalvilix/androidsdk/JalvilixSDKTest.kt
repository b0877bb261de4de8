package com.jalvilix.androidsdk

import android.view.View
import com.jalvilix.androidsdk.integration.JalvilixConfig
import com.jalvilix.androidsdk.integration.JalvilixGlobals
import com.jalvilix.androidsdk.integration.JalvilixPlaybackOptions
import com.jalvilix.androidsdk.integration.JalvilixSDK
import com.jalvilix.androidsdk.integration.JalvilixSDKException
import com.jalvilix.androidsdk.player.JalvilixPlayerUI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Reply
import standin.Request
import standin.StandInServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class JalvilixSDKTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = CopyOnWriteArrayList<String>()
    /**
     * Each listener records and returns false; video events are stored by name, data events as
     * "event:data".
     */
    private val videoListener = JalvilixGlobals.JalvilixVideoEventListener { e, _ -> events += e.toString(); false }
    private val dataListener = JalvilixGlobals.JalvilixDataEventListener { e, data, _ -> events += "$e:$data"; false }

    /** The stream host: it holds each request until the test lets it go, so the player stays buffering. */
    private val release = CountDownLatch(1)
    private val streamHost = object : StandInServer() {
        override fun handle(request: Request): Reply {
            // Waits at most ten seconds, then answers 404, so even an unreleased request ends and
            // the host can stop.
            release.await(10, TimeUnit.SECONDS)
            return Reply(404, "")
        }
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        // Uses awaitUntil's default timeout; on failure the message lists every event seen so far.
        val done = awaitUntil(check = check)
        assertTrue("$what; events: $events", done)
    }

    @Test
    fun loadsTheStreamAndReportsEachStateToTheListener() {
        // Clearing the config singleton by reflection means the next getInstance runs with no
        // config, which the test requires to throw JalvilixSDKException.
        JalvilixConfig::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        try {
            JalvilixSDK.getInstance(app, videoListener, dataListener)
            throw AssertionError("getInstance works without a config")
        } catch (expected: JalvilixSDKException) {
        }
        JalvilixConfig.createNew(app, "", "", JSONObject("""{"conviva":{"gatewayUrl":"http://127.0.0.1/"}}"""))
        assertEquals("http://127.0.0.1/", JalvilixConfig.getInstance().conviva.gatewayUrl)

        val base = streamHost.start()
        try {
            val sdk = JalvilixSDK.getInstance(app, videoListener, dataListener)
            val ui = JalvilixPlayerUI(app)
            sdk.video.initPlayer(app, ui)
            val options = JalvilixPlaybackOptions.getInstance().apply { videoInfo.autoplay = true }
            sdk.video.load(base + "live/game.m3u8", JalvilixGlobals.VideoType.VIDEO_TYPE_URL, options)
            sdk.video.newProgramMetadataAvailable("""{"title":"Home vs Away"}""")
            waitFor("the host is asked for the stream") { streamHost.requests.any { it.path == "/live/game.m3u8" } }
            waitFor("buffering is reported") { "VIDEO_BUFFERING" in events }
            assertEquals("Buffering", sdk.video.status.get("state"))
            // The exact list pins the order: loaded, then buffering, then the program metadata,
            // with no other event between them.
            assertEquals(listOf("VIDEO_LOADED", "VIDEO_BUFFERING", "PROGRAM_METADATA_AVAILABLE:{\"title\":\"Home vs Away\"}"), events.toList())
            assertEquals("Home vs Away", ui.controlBar.topView.text.toString())

            sdk.video.pause()
            waitFor("pause is reported") { "VIDEO_PAUSED" in events }
            assertEquals("Paused", sdk.video.status.get("state"))
            sdk.video.stop()
            waitFor("stop is reported") { "VIDEO_STOPPED" in events }
            assertEquals("Stopped", sdk.video.status.get("state"))
            sdk.video.resume()
            // Two VIDEO_BUFFERING entries show that resume after stop loads the stream again
            // rather than continuing.
            waitFor("resume after stop loads again") { events.count { it == "VIDEO_BUFFERING" } == 2 }

            sdk.video.volume = 0.375f
            assertEquals(0.375f, sdk.video.volume)
            sdk.ui.cc.setClosedCaptionVisibitility(View.VISIBLE)
            assertEquals(View.VISIBLE, ui.cc.visibility)

            // Releasing the latch lets any held request return its 404 before the SDK closes.
            release.countDown()
            assertTrue(sdk.close())
            val before = events.size
            // After close, an event published through the static publisher must reach neither
            // listener; the 200 ms sleep gives asynchronous delivery time to show up.
            JalvilixSDK.publishVideoEvent(JalvilixGlobals.VideoEvent.VIDEO_ENDED, null)
            Thread.sleep(200)
            assertEquals("a closed SDK hands on no events", before, events.size)
        } finally {
            release.countDown()
            streamHost.stop()
        }
    }
}
