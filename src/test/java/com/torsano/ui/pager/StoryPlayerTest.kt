package com.torsano.ui.pager

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.pager.StoryFragment
import com.torsano.prefs.PreferenceService
import com.torsano.startApp
import com.torsano.ui.list.StorytellerListView
import com.torsano.ui.list.StorytellerStoriesRowView
import com.torsano.ui.list.StorytellerStoriesView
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

/** The story player as the app's story row opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class StoryPlayerTest {

    @After
    fun tearDown() = background()

    /** The player opened at the first tile of a "storyteller_row" of [category], by a user who has seen its onboarding. */
    private fun openFromRow(category: String): StoryPagerActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        assertNotNull(startApp())
        ((ComponentHolder.component() as StorytellerComponent).sharedPreferenceServiceProvider.get() as PreferenceService)
            .getSharedPreferences().edit().putBoolean("StorytellerUserPref.PREFS_KEY_ONBOARDING", true).commit()
        val row = StorytellerStoriesRowView(host).apply {
            setConfiguration(StorytellerStoriesView.ListConfiguration(cellType = StorytellerListViewCellType.ROUND, stories = listOf(category)))
        }
        host.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        val list = row.getChildAt(0) as StorytellerListView
        // A tile ignores taps within a second of elapsed time, which starts near 0 here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        await { list.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        return Robolectric.buildActivity(StoryPagerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun storyFragment(player: StoryPagerActivity) = player.supportFragmentManager.fragments
        .filterIsInstance<StoryFragment>().first { it.storyId == player.viewModel.currentStory.id }

    /** A tap on the right half of the current story. */
    private fun tapNext(player: StoryPagerActivity) {
        val root = storyFragment(player).requireView()
        val x = root.resources.displayMetrics.widthPixels * 0.75f
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 100f, 0))
    }

    @Test
    fun playerMovesThroughPagesAndStoriesAndClosesAtTheEnd() {
        StandInServers.start().use {
            val player = openFromRow("team")
            assertEquals("s1", player.viewModel.currentStory.id)
            assertTrue(awaitUntil { storyFragment(player).pagePager.currentItem == 0 })
            tapNext(player)
            assertTrue(awaitUntil { storyFragment(player).pagePager.currentItem == 1 })

            // A swipe to the next story (s1's last page is a quiz, which a tap starts instead of leaving).
            player.pager.apply { beginFakeDrag(); fakeDragBy(-width * 0.6f); endFakeDrag() }
            assertTrue(awaitUntil { player.viewModel.currentStory.id == "s2" })
            // s2 is the row's last story and has one page: a tap onwards closes the player.
            tapNext(player)
            assertTrue(awaitUntil { player.isFinishing })
        }
    }
}
