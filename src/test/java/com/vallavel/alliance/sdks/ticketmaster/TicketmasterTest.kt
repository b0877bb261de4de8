/*
 * Covers the ticketing account provider. The ticketmaster_manage_tickets link starts
 * TicketmasterHostActivity with its came_from extra. Signing in through PresenceSDK on that screen
 * fills UserProvider, and the toolbar's logout empties it and finishes the screen. The
 * ticketmaster_checker link opens PSDKDebugActivity, whose status preference shows the signed-out
 * state, and RecoveryActivity's first row opens TicketmasterRecoveryHostActivity. setUp resets the
 * persona, clears the async-init flag, loads the app-store release and idles the main looper, so
 * the release's posted work has run before any test.
 */
package com.vallavel.alliance.sdks.ticketmaster

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.UserInfoManager
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.ticketmaster.recovery.TicketmasterRecoveryHostActivity
import com.vallavel.alliance.sdks.ticketmaster.ui.TicketmasterHostActivity
import com.vallavel.alliance.sdks.ticketmaster.ui.debug.PSDKDebugActivity
import com.vallavel.alliance.sdks.ticketmaster.ui.debug.PSDKDebugFragment
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ticketing account joins the app when the release loads; its host screen signs users in and out of the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class TicketmasterTest {
    private lateinit var servers: StandInServers

    @Before
    fun setUp() {
        servers = StandInServers.start()
        AppPersonaProvider.reset()
        // Cleared so that loading the release runs the app's async initializers again, as at a
        // first start.
        AllianceApp.setAsnycInitted(false)
        AppPersonaProvider.getAppStoreRelease(true) { }
        // Runs what the release load posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = servers.close()

    @Test
    fun manageTicketsLinkOpensTheHostScreen() {
        val app = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("alliance://ticketmaster_manage_tickets?came_from=tickets")
        // came_from is given both in the URI and in the Bundle, and the extra on the started
        // intent is what gets checked.
        ProviderManager.handleDeepLink(app, "ticketmaster_manage_tickets", uri, Bundle().apply { putString("came_from", "tickets") })

        val started = shadowOf(app).nextStartedActivity
        assertEquals(TicketmasterHostActivity::class.java.name, started.component?.className)
        assertEquals("tickets", started.getStringExtra("came_from"))
    }

    @Test
    fun signInOnTheHostScreenLogsTheUserInAndLogoutClearsIt() {
        val activity = Robolectric.buildActivity(TicketmasterHostActivity::class.java).setup().get()
        // Signs in as an ARCHTICS member; the member id 1.4242.7 yields ticketingId 4242, its
        // middle segment, and the token becomes userToken.
        PresenceSDK.getPresenceSDK(activity).signIn(TMLoginApi.BackendName.ARCHTICS,
            UserInfoManager.MemberInfo("1.4242.7", "Ada", "Lovelace", "ada@example.com"), "tm-token")
        // The sign-in results are read only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(UserProvider.isLoggedIn)
        assertEquals("4242", UserProvider.ticketingId)
        assertEquals("tm-token", UserProvider.userToken)

        val toolbar = activity.findViewById<Toolbar>(R.id.tm_toolbar)
        // The logout item is backed by an action view, so that view is clicked rather than the
        // menu item itself.
        toolbar.menu.findItem(R.id.menu_logout).actionView!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(UserProvider.isLoggedIn)
        assertNull(UserProvider.ticketingId)
        assertNull(UserProvider.userToken)
        // Logout also finishes the host screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun checkerLinkOpensTheDebugScreenWithTheAccountState() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ProviderManager.handleDeepLink(host, "ticketmaster_checker", Uri.parse("alliance://ticketmaster_checker"), Bundle())
        // The debug activity is built from the intent the link started on the host.
        val activity = Robolectric.buildActivity(PSDKDebugActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.supportFragmentManager.findFragmentByTag("single_pane") as PSDKDebugFragment
        // The summary reports the sign-in state, which is false because nothing signs in during
        // this test.
        assertEquals("Logged In? false. ", screen.findPreference<Preference>(PSDKDebugFragment.PREF_STATUS)!!.summary)
    }

    @Test
    fun recoveryScreenOffersTheTicketsHost() {
        val activity = Robolectric.buildActivity(RecoveryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.vallavel.alliance.core.R.id.recovery_recycler)
        // Measured and laid out at 480x800, so the RecyclerView creates its rows before
        // getChildAt(0) is read.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.getChildAt(0).performClick()

        // The first row's click starts the ticketing recovery host activity.
        assertEquals(TicketmasterRecoveryHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
