/*
 * Robolectric tests that walk OnboardingActivity through a release's configured onboarding flow
 * and check where each screen hands over. givenFlow writes the release and the current persona
 * straight into AppPersonaProvider, so it must run before any activity is built. The first two
 * tests step the activities by hand: they press the primary button, answer the dialog or
 * permission request, and take the next intent from the shadow's queue. The last test lets
 * ScreenRunner follow the app from its launcher intent against StandInServers instead. Every test
 * ends by checking the persona's deep link or the linked screen, and most also check the
 * preference recording that onboarding was seen.
 */
package com.vallavel.alliance.components

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.LinearLayout
import com.vallavel.alliance.components.onboarding.OnboardingActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.background

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    // Picasso takes its context from its content provider, which the app's screens need installed.
    @org.junit.Before
    fun installPicasso() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
    }

    @After
    fun stop() = background()

    private fun pressPrimary(activity: OnboardingActivity) {
        // Index 0 of the button container is the primary button, and index 1 is the secondary
        // button, as SSOTest presses it. This only works after setup() has inflated the layout.
        activity.findViewById<LinearLayout>(R.id.onboarding_button_container).getChildAt(0).performClick()
    }

    /** The release's onboarding [flow] with its [screens], for the team persona that starts on its schedule. */
    private fun givenFlow(flow: String, vararg screens: Component) {
        // Components are keyed by lookupKey, so the flow's "app_config" entry and the screens
        // share one map, and a repeated key keeps the later component. The tests pass the screen
        // keys joined by "|", in the order the screens are walked.
        AppPersonaProvider.appStoreRelease = AppStoreRelease().apply {
            components = (listOf(component("app_config", "onboarding_flow" to flow)) + screens).associateBy { it.lookupKey }
        }
        AppPersonaProvider.currentPersona = Persona().apply {
            lookupKey = "team"
            initialDeepLink = "alliance://team_schedule"
        }
    }

    @Test
    fun onboardingWalksItsScreensAndEndsOnThePersonasFirstDeepLink() {
        givenFlow("notification_setup|location_setup",
            component("notification_setup", "primary_button_text" to "Allow"),
            component("location_setup", "primary_button_text" to "Share location"))

        // setup() takes the activity through create, start and resume, so its views and button
        // handlers exist before the press.
        val first = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        pressPrimary(first)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dialog hands the click to its handler: let the main looper deliver it.
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the dialog is what stores the notification choice: the check runs only after
        // the looper has idled.
        assertTrue(PreferenceUtil.getBoolean("preference_notifications_enabled", false))
        // nextStartedActivity removes the intent from the shadow's queue, so the later read on the
        // second activity sees only what that activity starts.
        val next = shadowOf(first).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertTrue(first.isFinishing)

        // The second screen is built from the intent the first one started, so it carries the
        // flow's position and shows the location screen.
        val second = Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().get()
        pressPrimary(second)
        // Pressing the primary button requests fine location only, which the list comparison pins
        // to exactly one permission.
        val request = shadowOf(second).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Robolectric answers no permission request by itself: the test calls the result callback
        // with PERMISSION_GRANTED, as the system would after the user allows.
        second.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))

        val end = shadowOf(second).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, end.action)
        assertEquals("alliance://team_schedule", end.dataString)
        assertTrue(PreferenceUtil.getBoolean("has_user_seen_appintro", false))
    }

    @Test
    fun theLocationScreenMovesOnWhenLocationIsAlreadyAllowed() {
        givenFlow("location_setup", component("location_setup", "primary_button_text" to "Share location"))
        // With the permission already granted before the screen is built, pressing the primary
        // button goes straight to the deep link, with no request to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        pressPrimary(screen)

        // The safe call makes a missing start fail this assertion instead of throwing a
        // NullPointerException.
        assertEquals("alliance://team_schedule", shadowOf(screen).nextStartedActivity?.dataString)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun continueOnTheLastOnboardingScreenOpensItsLink() {
        // Building the runner creates the manifest's content providers and registers its services'
        // binders, so it is created before any screen opens.
        val runner = ScreenRunner()
        // use closes the servers when the block ends, even when an assertion throws.
        StandInServers.start().use {
            // Resetting the provider makes the launch load the release from the running servers
            // rather than keep earlier state.
            AppPersonaProvider.reset()
            // The release's flow has one screen, the welcome pitch, whose "Continue" links to the news screen.
            val pitch = runner.open(runner.app.packageManager.getLaunchIntentForPackage(runner.app.packageName)!!)
            pressPrimary(pitch as OnboardingActivity)
            // run() keeps stepping the looper and launching each started activity until nothing
            // new starts for the quiet period.
            runner.run()

            val screen = runner.current()
            assertTrue("on screen: $screen", screen is SinglePaneDrawerActivity)
            // The screen reached is identified by its component_key extra.
            assertEquals("home_news", screen!!.intent.getStringExtra("component_key"))
            assertTrue(PreferenceUtil.getBoolean("has_user_seen_appintro", false))
            // The news screen pages its tabs: the first lists the stand-in's articles.
            val texts = ScreenRunner.visibleTexts(screen)
            assertTrue("texts: $texts", texts.containsAll(listOf("Articles", "Videos", "Mariners sign new captain")))
        }
    }
}
