package com.vallavel.alliance.sdks.igotit

import android.app.Activity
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
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        servers = StandInServers.start()
        AppPersonaProvider.reset()
        AppPersonaProvider.getCurrentPersona(true, true, true) {}
        until { CoreModule.hasAppLoaded() && IGIManager.getInstance().context != null }
    }

    @After
    fun tearDown() {
        servers.close()
        IGIManager.getInstance().baseUrl = null
    }

    private fun until(condition: () -> Boolean) {
        check(awaitUntil(check = condition)) { "timed out" }
    }

    @Test
    fun theLinkOpensTheMarketplaceHome() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutingProvider.getInstance(app).handleDeepLinkImpl(activity, Intent(Intent.ACTION_VIEW, Uri.parse("alliance://i_got_it_launch")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(IGIMainActivity::class.java.name, started.component?.className)

        val home = Robolectric.buildActivity(IGIMainActivity::class.java, started).setup().get()
        val events = home.findViewById<ListView>(R.id.events_list_view)
        until { events.adapter.count == 1 }
        assertEquals("Home Opener", events.adapter.getItem(0))
    }

    @Test
    fun aNotificationAndAPushOpenTheirEvent() {
        val tapped = Intent(app, IGITransientLinkLaunchActivity::class.java).putExtra(IGIManager.PAYLOAD_TYPE, "event").putExtra("event_id", "ev1")
        val trampoline = Robolectric.buildActivity(IGITransientLinkLaunchActivity::class.java, tapped).setup().get()
        val opened = shadowOf(trampoline).nextStartedActivity
        assertEquals(IGIMainActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(IGIMainActivity::class.java, opened).setup().get()
        until { (screen.supportFragmentManager.findFragmentById(R.id.flFragment) as? IGIItemsExploreFragment)?.view != null }

        FCMProviderManager.messageReceived(RemoteMessage.Builder("app").addData(IGIManager.PAYLOAD_TYPE, "item").addData("item_id", "it1").build())
        val pushed = shadowOf(app).nextStartedActivity
        assertEquals(IGIMainActivity::class.java.name, pushed.component?.className)
        assertEquals("it1", pushed.getStringExtra("item_id"))
    }
}
