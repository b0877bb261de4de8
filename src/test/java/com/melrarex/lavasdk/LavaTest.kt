/*
 * Exercises the Lava SDK against a local LavaServer: token issue and refresh, consent-gated
 * tracking, email and profile updates, inbox operations, and push handling that opens a micro app.
 * Before each test, ApiV2.baseUrl is pointed at a freshly started server, and the server is
 * stopped afterwards. The SDK answers through callbacks on other threads, so results are captured
 * in nullable locals and read through await, which throws when it times out. Tests that touch
 * per-user data first set an email, and the inbox test uses login to block on that.
 */
package com.melrarex.lavasdk

import android.app.Activity
import android.app.Application
import com.google.gson.JsonObject
import com.melrarex.lavasdk.internal.ApiV2
import com.melrarex.lavasdk.internal.SPManager
import com.melrarex.lavasdk.internal.microapp.MicroAppActivity
import lava.LavaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK alone: the app's LavaProvider would start a second client
class LavaTest {
    private val server = LavaServer("app-key")
    private lateinit var app: Application

    @Before
    fun setUp() {
        // Set before any init call, so every request the SDK makes in that test goes to this
        // server.
        ApiV2.baseUrl = server.start()
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the first non-null value get yields within testsupport.await's timeout, else fails
     * the test.
     */
    private fun <T : Any> await(get: () -> T?): T = testsupport.await(value = get) ?: throw AssertionError("timed out")

    private fun init() = Lava.init(app, "app-key", "client", null, LavaLogLevel.WARN, LavaLogLevel.WARN)

    /**
     * Blocks until setEmail's callback reports; the assertion fails if it reported false.
     */
    private fun login(email: String) {
        var done: Boolean? = null
        Lava.instance.setEmail(email) { ok, _ -> done = ok }
        assertTrue(await { done })
    }

    @Test
    fun startObtainsATokenAndAnExpiredOneIsRefreshed() {
        // A negative lifetime makes the server issue tokens already expired by a minute, so the
        // user stored after start holds an expired token.
        server.tokenLifetimeSeconds = -60
        init()
        Lava.instance.start()
        assertTrue(await { SPManager.getInstance()?.user }.isTokenExpired())

        // Each use of an expired token (the device info sent after every new one, the inbox) asks for another,
        // so the count depends on timing until the server hands out one that lasts.
        server.tokenLifetimeSeconds = 3600
        var ok: Boolean? = null
        Lava.instance.getInboxMessages { success, _, _ -> ok = success }
        assertTrue(await { ok })
        // At least two token requests: the expired one from start, and at least one more after the
        // lifetime was raised.
        assertTrue(server.tokenRequests >= 2)
        assertFalse(SPManager.getInstance()!!.user!!.isTokenExpired())
    }

    @Test
    fun trackingWaitsForPerformanceConsent() {
        // Starts with the OneTrust default mapping and only C0001 and C0003 granted; the first
        // track happens before C0002 is added and must never reach the server.
        Lava.init(app, "app-key", "client", null, LavaLogLevel.WARN, LavaLogLevel.WARN,
            LavaConsent.OneTrustDefaultConsentMapping, setOf("C0001", "C0003"), null)
        Lava.instance.track(Track().apply { action = "dropped" })
        Lava.instance.setCustomPIConsentFlags(setOf("C0001", "C0002", "C0003"), null)
        Lava.instance.track(Track().apply { action = "sent"; metadata = mapOf("screen" to "home") })

        // Waits for the first tracked event, then sleeps 200 ms so that a late dropped event would
        // also have arrived before the list is checked.
        await { server.tracked.firstOrNull() }
        Thread.sleep(200)
        assertEquals(listOf("sent"), server.tracked.map { it.get("action").asString })
    }

    @Test
    fun emailThenProfileReachTheServer() {
        init()
        var profile: UserProfile? = null
        // updateProfile runs inside setEmail's callback, so the profile goes out after the email
        // is set; the server stores it under that email.
        Lava.instance.setEmail("fan@example.com") { _, _ ->
            Lava.instance.updateProfile(UserProfile("Ann", "Lee", null)) { _, p, _ -> profile = p }
        }
        assertEquals("Ann", await { profile }.firstName)
        assertEquals("fan@example.com", Lava.instance.user?.email)
        assertEquals("Lee", server.profiles["fan@example.com"]!!.get("last_name").asString)
    }

    @Test
    fun inboxListsMarksReadAndDeletes() {
        init()
        login("fan@example.com")
        // Seeds two unread messages, m1 and m2, directly into the server's inbox for the logged-in
        // email.
        server.inbox["fan@example.com"] = (1..2).map { i ->
            JsonObject().apply {
                addProperty("id", "m$i"); addProperty("title", "Message $i"); addProperty("payload", "{\"body\":\"b$i\"}")
                addProperty("read", false); addProperty("created_at", "2026-01-0${i}T10:00:00Z")
                addProperty("expires_at", "2027-01-01T00:00:00Z")
            }
        }.toMutableList()

        var messages: List<InboxMessage>? = null
        Lava.instance.getInboxMessages { _, _, list -> messages = list }
        assertEquals(listOf("m1", "m2"), await { messages }.map { it.messageId })

        var marked: Boolean? = null
        Lava.instance.markInboxMessages(listOf("m1"), true) { ok, _ -> marked = ok }
        assertTrue(await { marked })
        var deleted: Boolean? = null
        Lava.instance.deleteInboxMessages(listOf("m2")) { ok, _ -> deleted = ok }
        assertTrue(await { deleted })

        // After m1 is marked read and m2 is deleted, the server's list must hold only m1, now
        // read.
        val left = server.inbox["fan@example.com"]!!
        assertEquals(listOf("m1"), left.map { it.get("id").asString })
        assertTrue(left.single().get("read").asBoolean)
    }

    @Test
    fun lavaPushOpensTheMicroAppWithTokenHeadersAndOtherPushesAreNotClaimed() {
        init()
        Lava.instance.start()
        // Waits until start has stored a user token; the micro app must send this exact token as a
        // header.
        val token = await { SPManager.getInstance()?.user?.token }
        val url = ApiV2.microAppUrl("survey")
        val push = mapOf("message" to "{\"lava_notification_url\":\"$url\",\"title\":\"Survey\"}")

        // A plain-text message and a push with only a notification title are not claimed; only a
        // message whose JSON holds lava_notification_url is.
        assertFalse(Lava.instance.canHandlePushNotification(mapOf("message" to "hello")))
        assertFalse(Lava.instance.handleNotification(app, Activity::class.java, mapOf("gcm.notification.title" to "x")))
        assertTrue(Lava.instance.canHandlePushNotification(push))
        assertTrue(Lava.instance.handleNotification(app, Activity::class.java, push))

        // handleNotification is expected to start MicroAppActivity on the application; building it
        // from that intent lets the shadow WebView report the URL and headers it loaded.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MicroAppActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MicroAppActivity::class.java, intent).setup().get()
        val webView = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.webView))
        assertEquals(url, webView.lastLoadedUrl)
        assertEquals(token, webView.lastAdditionalHttpHeaders["Lava-User-Token"])
        assertEquals(SPManager.getInstance()!!.appInstallID, webView.lastAdditionalHttpHeaders["Lava-Device"])
    }
}
