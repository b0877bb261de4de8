/*
 * Drives the marketplace library from the app's side. The i_got_it_launch deep link opens
 * IGIMainActivity, whose events list fills from the server. A push whose PAYLOAD_TYPE entry is
 * "event" posts a notification, and tapping it goes through IGITransientLinkLaunchActivity to the
 * same screen, which shows its explore fragment. setUp starts StandInServers, loads the persona
 * and waits until the app has loaded and IGIManager holds a context. tearDown closes the servers
 * and clears IGIManager's baseUrl.
 */
package com.vallavel.alliance.sdks.igotit

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.widget.ListView
import com.google.firebase.messaging.RemoteMessage
import com.igotitinc.igilibraryv2.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.igotit.ui.IGITransientLinkLaunchActivity
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.RoutingProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import quadatro.activities.IGIMainActivity
import quadatro.fragments.IGIItemsExploreFragment
import quadatro.model.IGIManager
import testsupport.awaitUntil

/** The app reaches the marketplace through its deep link, the notification trampoline and a push. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class IGotItRouteTest {
    private lateinit var servers: StandInServers
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        servers = StandInServers.start()
        AppPersonaProvider.reset()
        AppPersonaProvider.getCurrentPersona(true, true, true) {}
        // Both conditions must hold before any test routes a link or sends a push.
        until { CoreModule.hasAppLoaded() && IGIManager.getInstance().context != null }
    }

    @After
    fun tearDown() {
        servers.close()
        // IGIManager is a singleton that outlives the test, so its baseUrl is cleared here rather
        // than left for the next test.
        IGIManager.getInstance().baseUrl = null
    }

    private fun until(condition: () -> Boolean) {
        // Turns a timeout into an IllegalStateException reading "timed out", instead of letting it
        // pass as a silent false.
        check(awaitUntil(check = condition)) { "timed out" }
    }

    @Test
    fun theLinkOpensTheMarketplaceHome() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Routed through the application's router instance, while the started activity is recorded
        // on the host activity.
        RoutingProvider.getInstance(app).handleDeepLinkImpl(activity, Intent(Intent.ACTION_VIEW, Uri.parse("alliance://i_got_it_launch")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(IGIMainActivity::class.java.name, started.component?.className)

        val home = Robolectric.buildActivity(IGIMainActivity::class.java, started).setup().get()
        val events = home.findViewById<ListView>(R.id.events_list_view)
        // The list fills asynchronously, so the test polls until exactly one event is present
        // before reading it.
        until { events.adapter.count == 1 }
        assertEquals("Home Opener", events.adapter.getItem(0))
    }

    @Test
    fun aPushPostsANotificationThatOpensItsEvent() {
        // A data message carrying a type of event, an event id and a title, sent through the same
        // fan-out as real pushes.
        FCMProviderManager.messageReceived(RemoteMessage.Builder("app").addData(IGIManager.PAYLOAD_TYPE, "event").addData("event_id", "ev1").addData("title", "Home Opener").build())
        // The push starts no screen directly; it only posts a notification.
        assertNull(shadowOf(app).nextStartedActivity)
        // single() fails if zero notifications or more than one were posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Home Opener", notification.extras.getString(Notification.EXTRA_TITLE))
        val tapped = shadowOf(notification.contentIntent).savedIntent
        // Resolving through the package manager checks that the tap intent matches the manifest
        // entry of the launch activity, not just a class name set on it.
        assertEquals(IGITransientLinkLaunchActivity::class.java.name, app.packageManager.resolveActivity(tapped, 0)?.activityInfo?.name)
        val trampoline = Robolectric.buildActivity(IGITransientLinkLaunchActivity::class.java, tapped).setup().get()
        val opened = shadowOf(trampoline).nextStartedActivity
        assertEquals(IGIMainActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(IGIMainActivity::class.java, opened).setup().get()
        // Passes once the fragment in flFragment is an IGIItemsExploreFragment with an inflated
        // view.
        until { (screen.supportFragmentManager.findFragmentById(R.id.flFragment) as? IGIItemsExploreFragment)?.view != null }
    }
}
