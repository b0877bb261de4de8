package com.torsano.ui.list

import android.view.ViewGroup
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import com.torsano.ads.ActivityScopeId
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.startApp
import com.torsano.ui.pager.StoryPagerActivity
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.launcher.ScreenRunner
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
import testsupport.background
import testsupport.awaitUntil

/** The app's story row (StorytellerProvider's "storyteller_row" view) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class StoriesRowTest {

    @After
    fun tearDown() = background()

    @Test
    fun rowListsTheCategorysStoriesAndOpensThePlayerAtTheTappedOne() {
        StandInServers.start().use {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
            // The app in the foreground, loading its release as at a first launch: that starts StorytellerProvider.
            assertNotNull(startApp())

            // As StorytellerProvider builds it for a "storyteller_row" with category_id "team".
            val row = StorytellerStoriesRowView(activity).apply {
                setConfiguration(StorytellerStoriesView.ListConfiguration(
                    style = StorytellerListViewStyle.LIGHT, cellType = StorytellerListViewCellType.ROUND, stories = listOf("team")))
            }
            // A row as a host's layout holds it: a fixed height, the tiles' width follows.
            activity.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
            val list = row.getChildAt(0) as StorytellerListView
            assertTrue(awaitUntil { ScreenRunner.visibleTexts(activity).containsAll(listOf("Match day", "Training")) })
            assertEquals(listOf("s1", "s2"), list.storyListAdapter.stories.map { it.id })

            // A tile ignores taps within a second of elapsed time, which starts near 0 here.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(StoryPagerActivity::class.java.name, intent.component!!.className)
            assertEquals(ActivityScopeId(listOf("team")), intent.getParcelableExtra<ActivityScopeId>("ARG_SCOPE_ID"))
            val player = Robolectric.buildActivity(StoryPagerActivity::class.java, intent).setup().get()
            assertEquals("s2", player.viewModel.currentStory.id)
        }
    }
}
