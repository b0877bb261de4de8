package com.torsano.ui.pager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.prefs.PreferencesHolder
import com.torsano.startApp
import com.torsano.ui.list.StorytellerListView
import com.torsano.ui.list.StorytellerStoriesRowView
import com.torsano.ui.list.StorytellerStoriesView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import testsupport.await
import testsupport.awaitUntil
import testsupport.background

/** A story's poll page, opened from the app's story row against the stand-in (poll1: 12 votes for "Us", 3 for "Them"). */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class PollPageTest {

    @After
    fun tearDown() = background()

    /** The "fans" row's first tile tapped: the player it opens. */
    private fun openFromRow(host: AppCompatActivity): StoryPagerActivity {
        val row = StorytellerStoriesRowView(host).apply {
            setConfiguration(StorytellerStoriesView.ListConfiguration(cellType = StorytellerListViewCellType.ROUND, stories = listOf("fans")))
        }
        // A row as a host's layout holds it: a fixed height, the tiles' width follows.
        host.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        val list = row.getChildAt(0) as StorytellerListView
        // A tile takes taps once set up, when its image request has reported: it then shows its title.
        assertTrue(awaitUntil { "Fans" in ScreenRunner.visibleTexts(host) })
        // It ignores taps within a second of elapsed time, which starts near 0 here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return Robolectric.buildActivity(StoryPagerActivity::class.java, await { shadowOf(host).nextStartedActivity }!!).setup().get()
    }

    @Test
    fun aPollVoteIsStoredAndShownAsAnswered() {
        StandInServers.start().use {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
            assertNotNull(startApp())
            val prefs = (ComponentHolder.component() as StorytellerComponent).preferenceServiceProvider.get() as PreferencesHolder
            // The user has been through the player's onboarding (the player drops taps until then).
            prefs.getSharedPreferences().edit().putBoolean("StorytellerUserPref.PREFS_KEY_ONBOARDING", true).commit()

            var player = openFromRow(host)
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
            player = openFromRow(host)
            assertTrue(awaitUntil { ScreenRunner.visibleTexts(player).containsAll(listOf("80%", "20%")) })
        }
    }
}
