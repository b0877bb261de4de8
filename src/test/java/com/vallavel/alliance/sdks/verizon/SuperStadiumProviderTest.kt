/*
 * Checks the superstadium SDK provider through the app's own entry points: its registration in
 * ProviderManager and its banner callback, deep links that RoutingProvider turns into the
 * multiview and debug screens, and the analytics the multiview screen pushes into
 * CoreModule.mainStore. Before each test, start() hands a fresh ContentApiServer to
 * newMultiViewSdkProcess, grants permissions on the shadow application and builds a resumed
 * FragmentActivity to serve as host; stop() stops that server. Started screens are read back from
 * the shadow application's record of started intents and then launched explicitly with
 * Robolectric.
 */
package com.vallavel.alliance.sdks.verizon

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import brameren.StandInEngine
import co.ix.vzmve.await
import co.ix.vzmve.newMultiViewSdkProcess
import co.ix.vzmve.screen.VzmveActivity
import com.vallavel.alliance.sdks.verizon.superstadium.ui.VZDebugScreenActivity
import com.vallavel.alliance.sdks.verizon.superstadium.ui.VZDebugScreenFragment
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.providers.interfaces.ISuperfan
import com.vallavel.alliance.sys.redux.state.TrackingEventType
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
import vzmve.ContentApiServer

/**
 * Robolectric applies shadows only to classes it instruments, so the package listed here has to be
 * instrumented for the four StandInEngine shadows to take effect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.brameren"],
    shadows = [StandInEngine.Builder::class, StandInEngine.Express::class, StandInEngine.Channel::class, StandInEngine.Surface::class]
)
class SuperStadiumProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * ContentApiServer, and stop() closes it.
     */
    private val server = ContentApiServer()
    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        // Runs before the permissions and the host activity are set up, so the multiview SDK
        // process is already tied to this test's server when any test reaches the provider.
        newMultiViewSdkProcess(server)
        // Granting on the shadow application makes permission checks pass without a prompt; the
        // banner test also needs the location set up in its own body.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)
        // setup() drives the activity through create, start and resume, so the host passed to
        // initSdk and to deep-link handling is a live, resumed activity.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * Wraps the link in an ACTION_VIEW intent for RoutingProvider.handleDeepLink; nothing is
     * launched here, and the test reads the started intent back from shadowOf(app).
     */
    private fun open(link: String) = RoutingProvider.handleDeepLink(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun theAppRegistersTheProviderWhoseBannerFollowsTheSuperfanCheck() {
        // Seeds the network provider's last known location so the superfan check has a position to
        // read.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 39.0495; longitude = -94.4845 })
        // The cast throws if "superstadium" has no registered provider or if the registered one is
        // not an ISuperfan, so the cast doubles as the registration check.
        val superfan = ProviderManager.getSdkProvider("superstadium") as ISuperfan
        superfan.initSdk(activity, "2026121701", "HOM")
        // Stays null until the callback runs; the answer is captured in a var because it may
        // arrive after shouldShowBanner returns.
        var show: Boolean? = null
        superfan.shouldShowBanner { show = it }
        // Passes only if the banner answer is true.
        assertTrue(await("the banner answer") { show })
    }

    @Test
    fun videoPlayerLinkOpensTheMultiViewScreenAndItsAnalyticsReachTheStore() {
        open("alliance://verizon_video_player?video_id=2026121701&source=HOM")
        // nextStartedActivity returns and removes the oldest recorded start, so this is the first
        // screen the link opened.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VzmveActivity::class.java.name, intent.component?.className)
        // Comparing pairs checks in one assertion that video_id became GAME_KEY and source became
        // PRODUCT.
        assertEquals("2026121701" to "HOM", intent.getStringExtra("GAME_KEY") to intent.getStringExtra("PRODUCT"))
        // Launches the recorded intent as a real activity; setup() creates and resumes
        // VzmveActivity, and entering the screen produces the tracking event read next.
        val screen = Robolectric.buildActivity(VzmveActivity::class.java, intent).setup()
        val tracking = CoreModule.mainStore.state.trackingState
        // Both the event type and the path come from the single latest trackingState.
        assertEquals(TrackingEventType.adobe_action to "Verizon 5G Actions:button:Enter Multiview", tracking?.event to tracking?.path)

        // Closing removes the provider's listeners: a second screen's events no longer reach the store.
        screen.get().finish()
        // finish() marks the activity as finishing, then the controller walks it through pause,
        // stop and destroy, and the destroy step produces the Exit Multiview action checked next.
        screen.pause().stop().destroy()
        assertEquals("Verizon 5G Actions:button:Exit Multiview", CoreModule.mainStore.state.trackingState?.path)
        Robolectric.buildActivity(VzmveActivity::class.java, intent).setup()
        assertEquals("Verizon 5G Actions:button:Exit Multiview", CoreModule.mainStore.state.trackingState?.path)
    }

    @Test
    fun debugLinkOpensTheDebugScreenWhichForcesTheVenue() {
        (ProviderManager.getSdkProvider("superstadium") as ISuperfan).initSdk(activity, "2026121701", "HOM")
        // The provider is initialised with the same arguments as in the banner test before the
        // debug link is routed.
        open("alliance://verizon_video_player_debug")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VZDebugScreenActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(VZDebugScreenActivity::class.java, intent).setup().get()
        // single() fails on zero or on several fragments, so the debug screen must host exactly
        // one VZDebugScreenFragment.
        val debug = screen.supportFragmentManager.fragments.filterIsInstance<VZDebugScreenFragment>().single()
        // performClick runs the preference's click handling as a tap would; the !! fails the test
        // if the key is missing from the preference screen.
        debug.findPreference<Preference>("preference_vz_force_out_stadium")!!.performClick()
        val settings = app.getSharedPreferences("LGG_SETTINGS_PREFS", Context.MODE_PRIVATE)
        // Both reads default to true, so the assertion passes only if the click actually wrote
        // false to both keys in LGG_SETTINGS_PREFS.
        assertEquals(false to false, settings.getBoolean("IS_IN_VENUE", true) to settings.getBoolean("IS_VENUE_GEO_LOCATION_ENABLED", true))
    }
}
