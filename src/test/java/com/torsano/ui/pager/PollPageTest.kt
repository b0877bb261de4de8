package com.torsano.ui.pager

import android.view.View
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.prefs.PreferencesHolder
import com.torsano.openFromRow
import com.torsano.startApp
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.await
import testsupport.awaitUntil
import testsupport.background

/** A story's poll page, opened from the app's story row against the stand-in (poll1: 12 votes for "Us", 3 for "Them"). */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class PollPageTest {

    @After
    fun tearDown() = background()

    @Test
    fun aPollVoteIsStoredAndShownAsAnswered() {
        StandInServers.start().use {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
            assertNotNull(startApp())
            val prefs = (ComponentHolder.component() as StorytellerComponent).preferenceServiceProvider.get() as PreferencesHolder

            var player = openFromRow(host, "fans", "Fans")
            val option = await {
                ArrayList<View>().apply { player.window.decorView.findViewsWithText(this, "Us", View.FIND_VIEWS_WITH_TEXT) }
                    .firstOrNull { (it as TextView).text.toString() == "Us" && it.isShown }
            }!!
            generateSequence(option) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            // With the user's vote 13 of 16: 81.25% and 18.75%, the missing point to the larger remainder.
            assertTrue(awaitUntil { ScreenRunner.visibleTexts(player).containsAll(listOf("81%", "19%")) })
            assertEquals(setOf("a1"), prefs.status().answerIds)

            // Opened again, the reloaded poll shows as answered, with the stand-in's counts (12 and 3), no tap needed.
            player.finish()
            player = openFromRow(host, "fans", "Fans")
            assertTrue(awaitUntil { ScreenRunner.visibleTexts(player).containsAll(listOf("80%", "20%")) })
        }
    }
}
