/*
 * Checks that the push provider registered under "rover" fills its inbox only from payloads under
 * the "rover" key, that the rover_inbox deep link opens NotificationCenterActivity listing those
 * pushes, and that a rover-scheme link arriving before the persona loads is sent on to
 * SplashActivity, while the same link after loading sets a campaign. Every test starts
 * StandInServers and reloads the persona in setUp, and closes the servers in tearDown. Pushes
 * enter through FCMProviderManager.messageReceived, the same fan-out the app uses, so which
 * provider reacts depends only on the data key.
 */
package com.vallavel.alliance.sdks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.rover.R
import com.vallavel.alliance.sdks.rover.ui.AllianceTransientLinkLaunchActivity
import com.vallavel.alliance.sdks.rover.ui.NotificationCenterActivity
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.ui.activities.splash.SplashActivity
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import io.rover.campaigns.notifications.ui.NotificationCenterListView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Rover joins at start: its pushes fill its inbox, its deep link opens its inbox screen, its links wait for the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class RoverTest {
    private lateinit var servers: StandInServers
    /**
     * A getter rather than a stored value, so each use looks the provider up again in
     * ProviderManager; the cast fails if whatever is registered under "rover" is not a
     * PushProvider.
     */
    private val rover get() = ProviderManager.getSdkProvider("rover") as PushProvider
    /**
     * Built only on first use, so tests that never route a link create no host activity; setup()
     * takes it through create, start and resume.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        servers = StandInServers.start()
        // Reset before loading, so every test starts from a freshly loaded persona rather than one
        // left by an earlier test.
        AppPersonaProvider.reset()
        AppPersonaProvider.getCurrentPersona(true, true, true) {}
    }

    @After
    fun tearDown() = servers.close()

    /**
     * Builds a data message with a single entry and hands it to the same entry point the app's
     * messaging service reaches.
     */
    private fun push(key: String, value: String) =
        FCMProviderManager.messageReceived(RemoteMessage.Builder("alliance@fcm").addData(key, value).build())

    private fun unread(): Int {
        // Starts at -1, so a callback that has not run by the time the value is returned leaves a
        // number that the >= 1 check below rejects.
        var count = -1
        rover.getUnreadMessageCount { count = it }
        return count
    }

    @Test
    fun onlyRoverPushesReachRoversInbox() {
        // Counts the inbox first, so the check compares sizes instead of assuming the inbox starts
        // empty.
        val before = runBlocking { rover.getInboxMessages() }.size
        // A payload under another provider's key; the unchanged size shows that this provider
        // skips it.
        push("lava", "{\"id\":\"l1\"}")
        assertEquals(before, runBlocking { rover.getInboxMessages() }.size)

        push("rover", "{\"id\":\"r-gates\",\"title\":\"Gameday\",\"body\":\"Gates open at 5\",\"deepLink\":\"alliance://roster\"}")
        // Takes the first entry as the push just sent, so the inbox is expected to list its latest
        // message first.
        val message = runBlocking { rover.getInboxMessages() }.first()
        // Each JSON field lands on the message, with deepLink read back through the deeplink
        // property.
        assertEquals(listOf("r-gates", "Gameday", "Gates open at 5", "alliance://roster"), listOf(message.id, message.title, message.body, message.deeplink))
        // At least one rather than exactly one, since messages from earlier pushes may still be
        // unread.
        assertTrue(unread() >= 1)
    }

    @Test
    fun inboxLinkOpensRoversInboxListingItsPushes() {
        push("rover", "{\"id\":\"r-tickets\",\"title\":\"Tickets\",\"body\":\"Presale today\"}")
        // An ACTION_VIEW intent, shaped as an external link would arrive, routed through the
        // router instance.
        RoutingProvider.getInstance(activity).handleDeepLinkImpl(activity, Intent(Intent.ACTION_VIEW, Uri.parse("alliance://rover_inbox")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationCenterActivity::class.java.name, started.component?.className)

        // The inbox is built from the very intent the router produced, so any extras it set reach
        // the screen.
        val inbox = Robolectric.buildActivity(NotificationCenterActivity::class.java, started).setup()
        val list = inbox.get().findViewById<NotificationCenterListView>(R.id.notificationCenter)
        // Unspecified measure specs, followed by a fixed-size layout, give the list bounds before
        // the adapter row is read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Asks the adapter directly for row 0, which does not depend on the list having drawn its
        // children.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Tickets", row.findViewById<TextView>(R.id.list_item_message_title).text.toString())
    }

    @Test
    fun roverLinksWaitForTheAppThenHandTheirCampaignOn() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("alliance-rover://presentSettings?cid=fall-promo"))
        // Reset here, so no persona is loaded when the first launch arrives.
        AppPersonaProvider.reset()
        // Only create() is driven, so the redirect and the finish have to happen during creation.
        val early = Robolectric.buildActivity(AllianceTransientLinkLaunchActivity::class.java, link).create().get()
        val splash = shadowOf(early).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        // The whole link, query included, travels unchanged in the force_initial_deeplink extra.
        assertEquals("alliance-rover://presentSettings?cid=fall-promo", splash.getStringExtra("force_initial_deeplink"))
        assertTrue(early.isFinishing)

        AppPersonaProvider.getCurrentPersona(true, true, true) {}
        // Once the persona is loaded again, the same link is handled in place instead of being
        // redirected to the splash screen.
        val loaded = Robolectric.buildActivity(AllianceTransientLinkLaunchActivity::class.java, link).create().get()
        // The cid query value, fall-promo, ends up as the campaign entry of a map held in
        // UserProvider.firebaseUserData.
        assertEquals("fall-promo", (UserProvider.firebaseUserData["adobe"] as Map<*, *>)["campaign"])
        assertTrue(loaded.isFinishing)
    }
}
