package com.vallavel.alliance.components

import android.content.Intent
import android.net.Uri
import com.vallavel.alliance.components.roster.RosterListingFragment
import com.vallavel.alliance.components.roster.RosterSortBar
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.vallavel.alliance.sys.util.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Component screens opened by their links, with their content from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ComponentScreensTest {

    private lateinit var servers: StandInServers
    private lateinit var runner: ScreenRunner

    @Before
    fun start() {
        runner = ScreenRunner()
        servers = StandInServers.start()
        AppPersonaProvider.reset()
    }

    @After
    fun stop() = servers.close()

    private fun open(url: String) =
        runner.open(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(runner.app.packageName))

    @Test
    fun rosterGroupsPlayersInTheConfiguredOrderUnderASortBar() {
        // The roster component groups by "Goalies|Defense|Forwards" and sorts by jersey number.
        val screen = open("alliance://roster") as SinglePaneDrawerActivity
        val rows = (screen.mFragment as RosterListingFragment).mViewModel.results.value!!

        assertTrue(rows.first() is RosterSortBar)
        assertEquals(listOf("Matsuda", "Okafor", "Reyes"), rows.filterIsInstance<Player>().map { it.lastName })
        assertEquals(3, rows.count { it is Header })
    }

    @Test
    fun aTappedGalleryPhotoOpensThePhotoPagerOnIt() {
        val grid = open("alliance://gallery_detail_grid?gallery_id=m5") as SinglePaneToolbarActivity
        val list = (grid.mFragment as AllianceListFragment).mRecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        runner.run()

        val pager = runner.current()
        assertEquals("com.vallavel.alliance.components.media.galleries.PhotoPagerActivity", pager!!::class.java.name)
        assertEquals("ph2", pager.intent.getStringExtra("photo_id"))
        assertEquals("m5", pager.intent.getStringExtra("gallery_id"))
    }

    @Test
    fun videoDetailLoadsItsVideoIntoThePlayer() {
        val screen = open("alliance://video_detail?video_id=m3") as VideoActivity

        assertEquals("https://mariners.example/video/m3.mp4", screen.videoDetails.url)
        assertEquals(false, screen.binding.isEmpty)
        assertTrue(ScreenRunner.visibleTexts(screen).contains("Season highlights"))
    }

    @Test
    fun settingsListTheNotificationSwitchesAndKeepTheOneTurnedOff() {
        val screen = open("alliance://settings") as AppCompatActivity
        val settings = screen.supportFragmentManager.findFragmentByTag("single_pane") as PreferenceFragmentCompat
        val notifications = settings.findPreference<PreferenceScreen>("notification_preferences")!!
        // the release's "general" channels under the switch for all notifications
        assertEquals(listOf("Breaking news", "Game alerts"),
            notifications.findPreference<PreferenceCategory>("preference_category_general")!!.let { group ->
                (0 until group.preferenceCount).map { group.getPreference(it).title.toString() }
            })

        val enabled = notifications.findPreference<SwitchPreference>("preference_notifications_enabled")!!
        assertTrue(enabled.isChecked)
        enabled.performClick()
        assertEquals(false, PreferenceUtil.getBoolean("preference_notifications_enabled", true))
    }
}
