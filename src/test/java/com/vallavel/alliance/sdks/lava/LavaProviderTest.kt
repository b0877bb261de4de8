/*
 * Tests LavaProvider inside the running app against a LavaServer. Ticketing sign-in and sign-out
 * change the profile the server stores. The lava_inbox link lists the server's inbox newest first
 * and still lists a message that has no payload. A deep-link push is routed at once in the
 * foreground, and through a notification in the background. The lava_pass_launch micro-app shows
 * its failure page once the user is gone. setUp points ApiV2.baseUrl at the server before the
 * persona loads, and tearDown resets UserProvider's login fields, which persist between tests.
 * Most checks poll through await because the SDK works off the test thread.
 */
package com.vallavel.alliance.sdks.lava

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.melrarex.lavasdk.Lava
import com.melrarex.lavasdk.internal.ApiV2
import com.melrarex.lavasdk.internal.SPManager
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.inbox.InboxActivity
import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sdks.lava.providers.LavaProvider
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.user.UserProvider
import lava.LavaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * LavaProvider joins the app at start; a signed-in ticketing user reaches Lava after start-up, and signing out clears the names;
 * its inbox link lists Lava's inbox, a deep-link push reaches the app's router, and the micro-app shows its failure page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class LavaProviderTest {
    private val server = LavaServer("alliance-lava")
    private lateinit var servers: StandInServers
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Created on first use; within a test, route and any later checks share this one activity.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        servers = StandInServers.start()
        // The app started Lava before the test could point it here.
        ApiV2.baseUrl = server.start()
        AppPersonaProvider.reset()
        AppPersonaProvider.getCurrentPersona(true, true, true) {}
    }

    @After
    fun tearDown() {
        servers.close()
        server.stop()
        // UserProvider keeps these values between tests, so the login test's values are undone
        // here.
        UserProvider.isLoggedIn = false
        UserProvider.ticketingId = null
    }

    /**
     * Polls get until it returns non-null and returns that value, so callers receive a non-null T;
     * on timeout it fails with an AssertionError.
     */
    private fun <T : Any> await(get: () -> T?): T = testsupport.await(value = get) ?: throw AssertionError("timed out")

    @Test
    fun ticketingLoginReachesLavaAndLogoutClearsTheProfile() {
        val provider = ProviderManager.getSdkProvider("lava") as LavaProvider
        Lava.instance.start()
        // Waits until the SDK's start has stored a user, before the login fields are set.
        await { SPManager.getInstance()?.user }
        UserProvider.isLoggedIn = true
        UserProvider.ticketingId = "tm-7"
        UserProvider.firstName = "Pat"
        UserProvider.lastName = "Lee"
        UserProvider.email = "pat@example.com"

        // Called by hand after the user fields are set, so it sees a signed-in ticketing user.
        LavaProvider.onPostStartup(RuntimeEnvironment.getApplication())
        // The server files profiles by email, and the first name that was sent arrives as
        // first_name.
        assertEquals("Pat", await { server.profiles["pat@example.com"] }.get("first_name").asString)
        assertEquals("pat@example.com", Lava.instance.user?.email)

        // Clearing the ticketing credentials acts as sign-out.
        provider.ticketingProvider.clearCredentials(TicketingProvider.TICKETMASTER)
        // After sign-out the profile is filed under a key starting with anon-, with empty names on
        // the server and an empty email on the SDK's user.
        val cleared = await { server.profiles.entries.firstOrNull { it.key.startsWith("anon-") }?.value }
        assertEquals("", cleared.get("first_name").asString)
        assertEquals("", Lava.instance.user?.email)
    }

    private fun route(link: String) =
        RoutingProvider.getInstance(activity).handleDeepLinkImpl(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /**
     * Builds one inbox entry in the form the server returns it: payload is a JSON string rather
     * than an object, and expires_at lies far in the future.
     */
    private fun inboxMessage(id: String, title: String, createdAt: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("title", title)
        addProperty("payload", "{\"body_content\":\"$title today\"}")
        addProperty("read", false)
        addProperty("created_at", createdAt)
        addProperty("expires_at", "2999-01-01T00:00:00Z")
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null if there is none.
     */
    private fun findList(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    @Test
    fun inboxLinkOpensTheInboxListingLavasMessagesNewestFirst() {
        Lava.instance.start()
        val user = await { SPManager.getInstance()?.user }.userId
        // Keyed by the user id the SDK holds, so the inbox belongs to the current user.
        server.inbox[user] = mutableListOf(
            inboxMessage("m1", "Season opener", "2026-03-01T18:00:00Z"),
            inboxMessage("m2", "Parking update", "2026-03-04T09:00:00Z"),
            inboxMessage("m3", "Welcome", "2026-02-20T12:00:00Z"),
        )

        route("alliance://lava_inbox")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InboxActivity::class.java.name, started.component?.className)
        val inbox = Robolectric.buildActivity(InboxActivity::class.java, started).setup().get()
        // Waits until the list exists and holds all three entries, since the inbox loads
        // asynchronously.
        val list = await { findList(inbox.window.decorView)?.takeIf { it.adapter?.count == 3 } }
        // Ordered by created_at descending, so m2 is the latest, then m1, then m3, regardless of
        // insertion order.
        assertEquals(listOf("Parking update", "Season opener", "Welcome"), (0 until 3).map { (list.adapter.getItem(it) as InboxMessage).title })
    }

    @Test
    fun inboxListsAMessageThatHasNoPayload() {
        Lava.instance.start()
        val user = await { SPManager.getInstance()?.user }.userId
        // The same kind of entry with payload removed, to check that the list still shows it.
        server.inbox[user] = mutableListOf(inboxMessage("m1", "Season opener", "2026-03-01T18:00:00Z").apply { remove("payload") })

        route("alliance://lava_inbox")
        val inbox = Robolectric.buildActivity(InboxActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = await { findList(inbox.window.decorView)?.takeIf { it.adapter?.count == 1 } }
        assertEquals("Season opener", (list.adapter.getItem(0) as InboxMessage).title)
    }

    @Test
    fun deepLinkPushOpensItsLinkThroughTheReceiver() {
        val push = RemoteMessage.Builder("alliance@fcm").addData("message",
            "{\"url_type\":\"deep_link\",\"show_overlay\":false,\"url\":\"alliance://roster\",\"title\":\"Roster\",\"body_content\":\"Meet the team\"}").build()
        // This test's app's provider (the process-wide push registry still holds the earlier tests' ones).
        val lava = ProviderManager.getSdkProvider("lava") as LavaProvider
        // Matches only an intent for ComponentDrawerActivity with component_key roster and returns
        // null otherwise, so await keeps polling.
        val roster = { intent: Intent? -> intent?.takeIf { it.component?.className == ComponentDrawerActivity::class.java.name && it.getStringExtra("component_key") == "roster" } }

        // In the foreground the link is routed at once.
        lava.onMessageReceived(push)
        await { roster(shadowOf(app).nextStartedActivity) }

        // In the background it waits in a notification; its tap routes it.
        val manager = app.getSystemService(NotificationManager::class.java)
        // Reports this process as cached, which the provider takes as the app being in the
        // background.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
        lava.onMessageReceived(push)
        val notification = await { shadowOf(manager).allNotifications.firstOrNull() }
        assertEquals("Roster", shadowOf(notification).contentTitle)
        // No screen starts until the notification is tapped.
        assertTrue(shadowOf(app).nextStartedActivity == null)
        // Sending the content intent plays the tap.
        notification.contentIntent.send()
        await { roster(shadowOf(app).nextStartedActivity) }
    }

    @Test
    fun microAppWithoutATokenShowsTheFailurePage() {
        // The Lava API goes away and the user's token with it.
        Lava.instance.start()
        await { SPManager.getInstance()?.user }
        // Stopping the server and clearing the stored user leaves the micro-app without a token.
        server.stop()
        SPManager.getInstance()?.user = null

        route("alliance://lava_pass_launch")
        val started = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val microApp = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
        // Holds the HTML the WebView was last given, which is where the failure text is looked
        // for.
        val page = shadowOf(microApp.findViewById<WebView>(com.melrarex.lavasdk.R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("Oops! We couldn't load the survey right now."))
    }
}
