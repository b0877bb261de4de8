package com.vallavel.alliance.sys

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.ui.activities.webview.DrawerWebViewActivity
import com.vallavel.alliance.ui.fragments.component.ComponentPagingFragment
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

/** Deep links route to the persona's components, web views or the home fallback; keys pick their fragments. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class RoutingTest {
    private lateinit var servers: StandInServers
    /**
     * A getter, so it always returns the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built lazily on first use, after setUp has run, and then reused by every route call in the
     * same test.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        servers = StandInServers.start()
        AppPersonaProvider.reset()
        AppPersonaProvider.getCurrentPersona(true, true, true) {}
    }

    @After
    fun tearDown() = servers.close()

    private fun route(link: String) =
        RoutingProvider.getInstance(app).handleDeepLinkImpl(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /**
     * Returns and removes the oldest start recorded on the host's shadow, so each call after a
     * single route returns that route's screen.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    @Test
    fun componentAndWebViewLinks() {
        route("alliance://roster")
        val component = nextStarted()
        assertEquals(ComponentDrawerActivity::class.java.name, component.component?.className)
        // The link's host, "roster", becomes the component_key extra.
        assertEquals("roster", component.getStringExtra("component_key"))

        // The same key with is_detail=true is routed to the toolbar activity instead of the drawer
        // activity.
        route("alliance://roster?is_detail=true")
        assertEquals(ComponentToolbarActivity::class.java.name, nextStarted().component?.className)

        route("alliance://open_webview?link=https%3A%2F%2Fmariners.example%2Ftickets")
        val web = nextStarted()
        assertEquals(DrawerWebViewActivity::class.java.name, web.component?.className)
        // The link parameter arrives percent-encoded, and the extra holds it decoded, for example
        // %3A%2F%2F becomes "://".
        assertEquals("https://mariners.example/tickets", web.getStringExtra("link"))

        val search = "https://mariners.example/search?q=" + Uri.encode("hats & caps")
        // The search URL's own query is encoded once and the whole URL again, so "hats & caps"
        // becomes hats%20%26%20caps inside it; the inner & therefore cannot split the outer query,
        // and one decoding step gives back search exactly.
        route("alliance://open_webview?link=" + Uri.encode(search))
        assertEquals(search, nextStarted().getStringExtra("link"))
    }

    @Test
    fun unknownKeyFallsBackToTheFirstMenuItem() {
        route("alliance://no_such_component")
        val home = nextStarted()
        assertEquals(ComponentDrawerActivity::class.java.name, home.component?.className)
        // An unknown key still opens the drawer activity, on the home_news component.
        assertEquals("home_news", home.getStringExtra("component_key"))
    }

    @Test
    fun fragmentsForComponentKeys() {
        assertTrue(FragmentProvider.getFragmentForComponentKey(app, "news_tabs") is ComponentPagingFragment)
        // The roster fragment receives its key as the component_lookup_key argument.
        assertEquals("roster", FragmentProvider.getFragmentForComponentKey(app, "roster").arguments?.getString("component_lookup_key"))
    }
}
