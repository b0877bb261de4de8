package com.torsano.ui.pager

import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import com.torsano.pager.StoryFragment
import com.torsano.openFromRow
import com.torsano.startApp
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
import testsupport.awaitUntil
import testsupport.background

/** The story player as the app's story row opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class StoryPlayerTest {

    @After
    fun tearDown() = background()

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
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
            assertNotNull(startApp())
            val player = openFromRow(host, "team", "Match day")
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
