/*
 * Opens the app's component screens through ScreenRunner by their links and checks what each one
 * shows, with content from StandInServers. The tests cover the roster's grouping, empty states
 * after the content server is closed, inline ads in the media listing, the move from gallery to
 * photo pager, a schedule row, a message screen, the audio controller with its service, video
 * detail and notification settings. start creates the runner, then the servers, then resets
 * AppPersonaProvider. stop closes the servers before calling background().
 */
package com.vallavel.alliance.components

import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.vallavel.alliance.components.audioplayer.AudioService
import com.vallavel.alliance.components.audioplayer.controllers.AllianceAudioPlayer
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.components.games.GameListingFragment
import com.vallavel.alliance.components.media.MediaListingFragment
import com.vallavel.alliance.components.media.galleries.PhotoPagingFragment
import com.vallavel.alliance.components.roster.RosterListingFragment
import com.vallavel.alliance.components.roster.RosterSortBar
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.views.ads.Ad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.background
import java.time.Duration

/** Component screens opened by their links, with their content from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ComponentScreensTest {

    /**
     * Both are reassigned in start before every test, so no test reuses another's runner or
     * servers.
     */
    private lateinit var servers: StandInServers
    private lateinit var runner: ScreenRunner

    @Before
    fun start() {
        runner = ScreenRunner()
        servers = StandInServers.start()
        AppPersonaProvider.reset()
    }

    @After
    fun stop() {
        servers.close()
        background()
    }

    private fun open(url: String) = runner.open(url)

    @Test
    fun rosterGroupsPlayersInTheConfiguredOrderUnderASortBar() {
        // The roster component groups by "Goalies|Defense|Forwards" and sorts by jersey number.
        val screen = open("alliance://roster") as SinglePaneDrawerActivity
        // Reads the view model's rows rather than the views: a sort bar row comes first, followed
        // by headers and players.
        val rows = (screen.mFragment as RosterListingFragment).mViewModel.results.value!!

        assertTrue(rows.first() is RosterSortBar)
        assertEquals(listOf("Matsuda", "Okafor", "Reyes"), rows.filterIsInstance<Player>().map { it.lastName })
        // One header for each of the three configured groups.
        assertEquals(3, rows.count { it is Header })
    }

    @Test
    fun listsThatCannotLoadStopLoadingAndShowTheirEmptyState() {
        // No network for content: the roster's, the media listing's and the gallery's requests fail.
        servers.content.close()
        // Only the content server is closed, so these requests fail. Each link is opened in turn
        // and passed as the assertion message, so a failure names its screen.
        for (link in listOf("alliance://roster", "alliance://media_listing", "alliance://gallery_detail_grid?gallery_id=m5")) {
            val screen = open(link)
            // The roster and media listing open in a drawer activity and the gallery in a toolbar
            // activity; whichever cast succeeds supplies the list fragment.
            val fragment = ((screen as? SinglePaneDrawerActivity)?.mFragment ?: (screen as SinglePaneToolbarActivity).mFragment) as AllianceListFragment

            // After a failed load, loading has to end rather than stay on, and the empty state has
            // to show.
            assertEquals(link, false, fragment.binding.isLoading)
            assertEquals(link, true, fragment.binding.isEmpty)
        }
    }

    @Test
    fun aMediaListingPlacesAnInlineAdAfterEveryFiveItems() {
        // Eleven media: the persona's ad_config places ads at rows 5 and 11, none at the end.
        val media = servers.content.lists.getValue("media")
        // Six copies of the first item with new ids bring the list to eleven. They are added to
        // the server's list before open, so the screen loads them.
        repeat(6) { i -> media.add(media[0] + mapOf("id" to "extra$i")) }
        val screen = open("alliance://media_listing") as SinglePaneDrawerActivity
        val rows = (screen.mFragment as MediaListingFragment).mViewModel.results.value!!

        // 13 rows = 11 media + 2 ads. Rows 0–4 are media, the ad is at 5, rows 6–10 are media, the
        // next ad is at 11, and the eleventh media item sits at 12 with no ad after it.
        assertEquals(13, rows.size)
        assertEquals(listOf(5, 11), rows.indices.filter { rows[it] is Ad })
        assertEquals("/1000/mariners", (rows[5] as Ad).unitId)
        assertEquals(11, rows.count { it is Media })
    }

    @Test
    fun aTappedGalleryPhotoOpensThePhotoPagerOnIt() {
        val grid = open("alliance://gallery_detail_grid?gallery_id=m5") as SinglePaneToolbarActivity
        val list = (grid.mFragment as AllianceListFragment).mRecyclerView
        assertEquals(2, list.adapter!!.itemCount)
        // The list is given an exact size and laid out so RecyclerView creates view holders;
        // without layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Position 1 is the second photo, so the pager has to open on index 1.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Runs the runner so current() returns the activity the click started.
        runner.run()

        val pager = runner.current() as SinglePaneToolbarActivity
        assertEquals("com.vallavel.alliance.components.media.galleries.PhotoPagerActivity", pager::class.java.name)
        val photos = (pager.mFragment as PhotoPagingFragment).mViewPager
        assertEquals(2, photos.adapter!!.count)
        // The pager holds both gallery photos and starts on the tapped one.
        assertEquals(1, photos.currentItem)
    }

    @Test
    fun theTeamScheduleShowsAHomeWinWithItsOpponent() {
        val screen = open("alliance://team_schedule") as SinglePaneDrawerActivity
        val fragment = screen.mFragment as GameListingFragment
        // g1's adapter position is looked up in the results, because headers come before and
        // between the games.
        val g1 = fragment.mViewModel.results.value!!.indexOfFirst { (it as? Game)?.id == "g1" }
        val list = fragment.mRecyclerView
        // Twice the gallery test's height, which leaves room to lay out rows further down the
        // list, such as g1's.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3840, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3840)
        val texts = mutableListOf<String>()
        // Collects non-blank texts only from views that are shown; isShown also checks ancestors,
        // so labels hidden anywhere above are left out.
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(list.findViewHolderForAdapterPosition(g1)!!.itemView)

        // g1: the Mariners beat Ridge 3-1 at home
        assertTrue(texts.toString(), texts.containsAll(listOf("W", "Ridge")))
        // A game row must not show the bye-week text.
        assertFalse(texts.toString(), texts.contains("Bye week"))
    }

    @Test
    fun theGenericMessageLinkShowsTheConfiguredMessage() {
        val screen = open("alliance://generic_message")!!

        assertTrue(ScreenRunner.visibleTexts(screen).contains("This part of the app is coming soon."))
    }

    @Test
    fun audioDetailPlaysATrackInTheAudioServiceAndThenTheLiveStream() {
        // MediaInfo(60000, 0) gives the track a 60-second length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://mariners.example/audio/m4.mp3"),
            ShadowMediaPlayer.MediaInfo(60000, 0))
        // A live stream has no length and never completes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://mariners.example/live/radio.mp3"),
            ShadowMediaPlayer.MediaInfo(-1, 0).apply { events.clear(); scheduleInfoAtOffset(Int.MAX_VALUE, 0, 0) })
        // The system's part: the service the controller starts and binds to.
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        // Binding to AudioService returns this service's binder, so the controller works with the
        // instance built above.
        shadowOf(runner.app).setComponentNameAndServiceForBindService(
            ComponentName(runner.app, AudioService::class.java), service.onBind(Intent()))
        // Takes the next started-service intent, checks that it targets AudioService, delivers it
        // by hand as the system would, then runs the runner with quietMs set to 500.
        fun startService() {
            val intent = shadowOf(runner.app).nextStartedService
            assertEquals(AudioService::class.java.name, intent.component?.className)
            service.onStartCommand(intent, 0, 1)
            runner.run(quietMs = 500)
        }
        // The same controller serves both opens below, so its state is replaced by the second one.
        val controller = AudioDetailController.getInstance()

        open("alliance://audio_detail?audio_id=m4")
        startService()
        assertEquals("Post-game radio show", controller.audioDetails!!.title)
        assertEquals(false, controller.isLive())
        // The length comes from the 60000 registered for the track above.
        assertEquals(60000, controller.length.value)
        assertTrue(AllianceAudioPlayer.mediaPlayer!!.isPlaying)
        assertEquals(AudioDetailController.AudioState.PLAYING, controller.audioState.value)

        open("alliance://live_audio_player")
        startService()
        // The second link reuses the controller and switches it to the live stream's URL.
        assertEquals("https://mariners.example/live/radio.mp3", controller.audioDetails!!.audioUrl)
        assertTrue(controller.isLive())
        assertTrue(AllianceAudioPlayer.mediaPlayer!!.isPlaying)
        // Its ten seconds consumed are tracked without media, and it plays on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(AllianceAudioPlayer.mediaPlayer!!.isPlaying)
    }

    @Test
    fun audioDetailDoesNotPlayWhileAnotherAppHoldsTheAudioFocus() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://mariners.example/audio/m4.mp3"),
            ShadowMediaPlayer.MediaInfo(60000, 0))
        // The next audio-focus request is refused, so the controller gets no focus.
        shadowOf(runner.app.getSystemService(AudioManager::class.java))
            .setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)

        open("alliance://audio_detail?audio_id=m4")

        // The details still load even though playback never starts.
        assertEquals("Post-game radio show", AudioDetailController.getInstance().audioDetails!!.title)
        // The player may be null; == true counts null as not playing.
        assertFalse(AllianceAudioPlayer.mediaPlayer?.isPlaying == true)
    }

    @Test
    fun videoDetailLoadsItsVideoIntoThePlayer() {
        val screen = open("alliance://video_detail?video_id=m3") as VideoActivity

        assertEquals("https://mariners.example/video/m3.mp4", screen.videoDetails.url)
        // A loaded video leaves the empty state off.
        assertEquals(false, screen.binding.isEmpty)
        assertTrue(ScreenRunner.visibleTexts(screen).contains("Season highlights"))
    }

    @Test
    fun settingsListTheNotificationSwitchesAndKeepTheOneTurnedOff() {
        // The app is running (the splash has loaded the persona); a cold link to settings restarts the app.
        AppPersonaProvider.getCurrentPersona { }
        // The user allowed notifications at onboarding (on its first foreground the app stores them off until then).
        PreferenceUtil.put("preference_notifications_enabled", true)
        val screen = open("alliance://settings") as AppCompatActivity
        // The settings fragment is looked up by the tag the activity gives it.
        val settings = screen.supportFragmentManager.findFragmentByTag("single_pane") as PreferenceFragmentCompat
        val notifications = settings.findPreference<PreferenceScreen>("notification_preferences")!!
        // the release's "general" channels under the switch for all notifications
        assertEquals(listOf("Breaking news", "Game alerts"),
            notifications.findPreference<PreferenceCategory>("preference_category_general")!!.let { group ->
                (0 until group.preferenceCount).map { group.getPreference(it).title.toString() }
            })

        val enabled = notifications.findPreference<SwitchPreference>("preference_notifications_enabled")!!
        assertTrue(enabled.isChecked)
        // A click toggles the switch off and stores false. Reading with a default of true makes a
        // missing value fail the assertion.
        enabled.performClick()
        assertEquals(false, PreferenceUtil.getBoolean("preference_notifications_enabled", true))
    }
}
