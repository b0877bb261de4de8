package com.vallavel.alliance.sdks.judo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.judo.sdk.api.Judo
import app.judo.sdk.ui.ExperienceActivity
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.judo.providers.JudoProvider
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.RoutingProvider
import judo.JudoServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import testsupport.awaitUntil

/** JudoProvider joins the app at start: clip links open experiences, and Judo's pushes reach it through the fan-out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class JudoProviderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = JudoServer().start()

    @After
    fun tearDown() = server.close()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The next request other than an analytics batch (the app's start-up events may be flushed at any time). */
    private fun nextNonBatch(seconds: Long) =
        generateSequence { server.takeRequest(seconds) }.map { it.path }.firstOrNull { it != "/batch" }

    private fun route(activity: Activity, link: String) =
        RoutingProvider.handleDeepLink(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun clipLinksOpenTheirExperience() {
        StandInServers.start().use {
            AppPersonaProvider.reset()
            AppPersonaProvider.getCurrentPersona(true, true, true) {}
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

            // A link on the clips domain opens that URL itself.
            route(activity, "https://alliance.judo.app/welcome")
            assertEquals("https://alliance.judo.app/welcome",
                shadowOf(activity).nextStartedActivity.getStringExtra("app.judo.sdk.EXPERIENCE_URL"))

            // rover_clips opens its "link": here the stand-in's experience, which shows its texts.
            route(activity, "alliance://rover_clips?link=" + Uri.encode("${server.domain}/welcome"))
            val screen = Robolectric.buildActivity(ExperienceActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertTrue(awaitUntil { texts(screen.window.decorView).contains("Welcome to Alliance") })
        }
    }

    @Test
    fun onlyJudoPushesReachingTheAppTriggerASync() {
        // The push fan-out outlives a test's app: each earlier app's start left its JudoProvider in it, and a push would
        // sync once for each of them. Only this app's receives pushes, as on a device.
        @Suppress("UNCHECKED_CAST")
        (FCMProviderManager::class.java.getDeclaredField("mFCMReceivers").apply { isAccessible = true }.get(FCMProviderManager) as Map<Int, MutableList<*>>)
            .values.forEach { receivers -> receivers.removeAll { it is JudoProvider && it.mAppContext !== app } }
        // The app's start queued a sync on Judo's one thread that reads the domain only when it runs: let it end
        // first. The app's Judo domain is a host with no server here: point the SDK's configuration at the stand-in.
        val startSync = CountDownLatch(1)
        Judo.performSync(false) { startSync.countDown() }
        startSync.await(30, TimeUnit.SECONDS)
        Judo.initialize(app, Judo.Configuration.Builder("alliance-experiences", server.domain).build())

        FCMProviderManager.messageReceived(RemoteMessage.Builder("app").addData("other", "hello").build())
        assertNull(nextNonBatch(1))
        FCMProviderManager.messageReceived(RemoteMessage.Builder("app").addData("judo", "{\"action\":\"SYNC\"}").build())
        assertEquals("/sync", nextNonBatch(5))

        // Judo syncs one at a time: a last one with a completion lets the others end before the server stops.
        val done = CountDownLatch(1)
        Judo.performSync { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }
}
