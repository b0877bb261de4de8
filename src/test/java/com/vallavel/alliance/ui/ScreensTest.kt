/*
 * Runs the app's start and its deep links through ScreenRunner, which opens intents and returns
 * the activity that ends up on screen, with runner.started listing each activity it started.
 * StandInServers serve the app's requests, and each test begins with a reset AppPersonaProvider;
 * stop() closes the servers and calls background(). The tests cover the splash handing off to the
 * configured first screen, links landing in the drawer or toolbar activity, a login-gated link,
 * and the recovery path when the config server is down.
 */
package com.vallavel.alliance.ui

import android.view.View
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.components.onboarding.OnboardingActivity
import com.vallavel.alliance.components.roster.RosterListingFragment
import com.vallavel.alliance.components.sso.SSOActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.ui.activities.RoutingActivity
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.activities.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.background

/** The app's start and its routing, run as the system runs them (manifest intents, real servers). */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private lateinit var servers: StandInServers
    private lateinit var runner: ScreenRunner

    @Before
    fun start() {
        runner = ScreenRunner()
        servers = StandInServers.start()
        // A fresh process holds no release or persona yet.
        AppPersonaProvider.reset()
    }

    @After
    fun stop() {
        servers.close()
        background()
    }

    @Test
    fun launchGoesFromTheSplashToTheConfiguredFirstScreen() {
        val app = runner.app
        // This is the launcher intent the package manager builds for the app, as a home screen
        // would send it; the !! fails if the manifest declares no launcher activity.
        val screen = runner.open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

        assertTrue(runner.started.first() is SplashActivity)
        // The splash is the first activity started, and it has finished by the time open returns.
        assertTrue(runner.started.first().isFinishing)
        // The release's app_config names an onboarding flow, so that is the first screen.
        assertTrue("on screen: $screen", screen is OnboardingActivity)
    }

    @Test
    fun componentLinksOpenTheirScreenInTheDrawerOrToolbarActivity() {
        val drawer = runner.open("alliance://roster")
        // Links enter through RoutingActivity, which hands off to the component screen returned by
        // open.
        assertTrue(runner.started.first() is RoutingActivity)
        assertTrue("on screen: $drawer", drawer is ComponentDrawerActivity)
        // The drawer activity shows the roster key's fragment in mFragment.
        assertTrue((drawer as SinglePaneDrawerActivity).mFragment is RosterListingFragment)
        // The drawer is there (closed, so the drawer layout keeps it invisible).
        assertNotNull(drawer.findViewById<View>(R.id.navigation_component))

        // A *_detail key is a detail screen: toolbar only, no drawer.
        val detail = runner.open("alliance://gallery_detail_grid?id=g1")
        // The gallery_detail_grid link carries an id query, but the component_key extra is only
        // the link's host.
        assertTrue("on screen: $detail", detail is ComponentToolbarActivity)
        assertEquals("gallery_detail_grid", (detail as SinglePaneToolbarActivity).intent.getStringExtra("component_key"))
        // A detail screen has no drawer_layout view, so findViewById returns null.
        assertEquals(null, detail.findViewById<View>(R.id.drawer_layout))
    }

    @Test
    fun aLinkThatNeedsLoginOpensTheSignInPitchWhileLoggedOut() {
        // With no user logged in, the sso=true flag sends the link to the sign-in screen instead
        // of the roster.
        val screen = runner.open("alliance://roster?sso=true")

        assertTrue("on screen: $screen", screen is SSOActivity)
        // The full original link, query included, is passed on in route_url.
        assertEquals("alliance://roster?sso=true", screen!!.intent.getStringExtra("route_url"))
    }

    @Test
    fun withTheConfigServerDownTheSplashEndsInRecoveryWhoseReloadStartsTheSplashAgain() {
        // With the config server shut down, the splash's request fails.
        servers.config.shutdown()
        val app = runner.app
        // A 7000 ms quiet period, where the other tests pass none, gives the failing start time to
        // settle before the screen is read.
        val screen = runner.open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, quietMs = 7000)
        assertTrue("on screen: $screen", screen is RecoveryActivity)

        screen!!.findViewById<View>(R.id.recovery_reload_button).performClick()
        // The reload button's start is recorded on the shadow application, so it is read from
        // there rather than through the runner.
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }
}
