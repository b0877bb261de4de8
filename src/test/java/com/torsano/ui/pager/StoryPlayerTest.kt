package com.torsano.ui.pager

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerInitProvider
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.pager.StoryFragment
import com.torsano.prefs.PreferenceService
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.ui.list.StorytellerListView
import com.torsano.ui.list.StorytellerStoriesRowView
import com.torsano.ui.list.StorytellerStoriesView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.storyteller.providers.StorytellerProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** The story player as a row opens it, against the stand-in: paging through stories, and a poll page's vote. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class StoryPlayerTest {
    private lateinit var servers: StandInServers
    private lateinit var host: AppCompatActivity
    private val component get() = ComponentHolder.component() as StorytellerComponent

    @Before
    fun start() {
        // The system creates the SDK's init provider at app start; Robolectric creates no providers.
        Robolectric.setupContentProvider(StorytellerInitProvider::class.java, "com.vallavel.alliance.storyteller.init")
        servers = StandInServers.start()
        host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        // The app in the foreground, loading its release as at a first launch: that starts StorytellerProvider.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
        val before = ProviderManager.getSdkProvider("storyteller")
        AllianceApp.setAsnycInitted(false)
        AppPersonaProvider.reset()
        AppPersonaProvider.getCurrentPersona(true, true, true) {}
        assertTrue(awaitUntil { (ProviderManager.getSdkProvider("storyteller") as? StorytellerProvider)?.takeIf { it !== before }?.isInitialized == true })
        // The user has been through the player's onboarding.
        (component.sharedPreferenceServiceProvider.get() as PreferenceService).getSharedPreferences().edit()
            .putBoolean("StorytellerUserPref.PREFS_KEY_ONBOARDING", true).commit()
    }

    @After
    fun stop() = servers.close()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A "storyteller_row" of [category], as StorytellerProvider builds it; its first tile tapped opens the player. */
    private fun openFromRow(category: String): StoryPagerActivity {
        val row = StorytellerStoriesRowView(host).apply {
            setConfiguration(StorytellerStoriesView.ListConfiguration(cellType = StorytellerListViewCellType.ROUND, stories = listOf(category)))
        }
        // A row as a host's layout holds it: a fixed height, the tiles' width follows.
        host.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        val list = row.getChildAt(0) as StorytellerListView
        // A tile ignores taps within a second of elapsed time, which starts near 0 here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        await { list.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        val intent = await { shadowOf(host).nextStartedActivity }!!
        return Robolectric.buildActivity(StoryPagerActivity::class.java, intent).setup().get()
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    private fun storyFragment(player: StoryPagerActivity) =
        fragments(player.supportFragmentManager).filterIsInstance<StoryFragment>().first { it.storyId == player.viewModel.currentStory.id }

    /** A tap on the right half of the current story. */
    private fun tapNext(player: StoryPagerActivity) {
        val fragment = storyFragment(player)
        val x = fragment.resources.displayMetrics.widthPixels * 0.75f
        val t = SystemClock.uptimeMillis()
        fragment.onTouch(fragment.requireView(), MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100f, 0))
        fragment.onTouch(fragment.requireView(), MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 100f, 0))
    }

    @Test
    fun playerMovesThroughPagesAndStoriesAndClosesAtTheEnd() {
        val player = openFromRow("team")
        assertEquals("s1", player.viewModel.currentStory.id)
        assertTrue(awaitUntil { storyFragment(player).pagePager.currentItem == 0 })
        tapNext(player)
        assertTrue(awaitUntil { storyFragment(player).pagePager.currentItem == 1 })
        // A swipe to the next story (s1's last page is a quiz, which a tap starts instead of leaving).
        player.pager.currentItem += 1
        assertTrue(awaitUntil { player.viewModel.currentStory.id == "s2" })
        tapNext(player)
        assertTrue(awaitUntil { player.isFinishing })
    }

    @Test
    fun aPollVoteIsStoredAndShownAsAnswered() {
        var player = openFromRow("fans")
        val option = await { fragments(player.supportFragmentManager).firstNotNullOfOrNull { f -> f.view?.let { find(it, "Us") } } }!!
        generateSequence(option) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertTrue(awaitUntil { texts(player.window.decorView).containsAll(listOf("81%", "19%")) })
        assertEquals(setOf("a1"), (component.statusRepositoryProvider.get() as UserStatusRepositoryImpl).getReadAnswerIds())

        // Opened again, the reloaded poll shows as answered: the stand-in's counts (12 and 3 votes), no tap needed.
        player.finish()
        player = openFromRow("fans")
        assertTrue(awaitUntil { texts(player.window.decorView).containsAll(listOf("80%", "20%")) })
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
