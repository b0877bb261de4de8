/*
 * Drives the multi-view SDK end to end under Robolectric against a local content API server, and
 * resets the SDK's process-wide state before each test so that every test starts from a fresh
 * init. newMultiViewSdkProcess clears the SDK's initialization flag, a Play services flag and the
 * engine's joined-alias list, then points the content API setting at the server. FlurryEventLog
 * captures analytics events for the assertions. Tests call init first and then either query venue
 * and superfan state through callbacks, which await resolves by pumping the main looper, or launch
 * VzmveActivity from the intent the SDK starts and inspect its MainScreenFragment. Results are
 * read from shared recorders: server.requests, server.qosReports, StandInEngine.joinedAliases and
 * FlurryEventLog.events.
 */
package co.ix.vzmve

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import brameren.StandInEngine
import co.ix.vzmve.extension.toTimestampString
import co.ix.vzmve.screen.VzmveActivity
import co.ix.vzmve.screen.main.MAIN_SCREEN_TAG
import co.ix.vzmve.screen.main.MainScreenFragment
import co.ix.vzmve.screen.videos.VideosFragment
import co.ix.vzmve.sdk.MultiViewExperienceSdk
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.util.SdkUtils
import co.ix.vzmve.view.SwipeLockableViewPager
import com.brasara.HolomojiActivity
import com.brasara.HolomojiSDK
import com.brasara.model.EntryIntent
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryEventRecordStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import vzmve.ContentApiServer

/**
 * Game key passed to init in most tests; the bootstrap, game-state and portal-asset assertions
 * match request paths against this value.
 */
private const val GAME = "2026121701"
/**
 * Sent as the product query parameter; the bootstrap and portal-asset checks look for
 * product=$PRODUCT in the query.
 */
private const val PRODUCT = "HOM"

/**
 * The SDK is a process singleton: each test starts it as a new process would, with its content API
 * setting pointed at [server].
 */
fun newMultiViewSdkProcess(server: ContentApiServer) {
    val sdk = MultiViewExperienceSdk
    // Looks up a declared field on the runtime class of owner and makes it accessible; it throws
    // NoSuchFieldException if no field has that name.
    fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }
    // Makes the next init act as the first in a process. The first test shows that a repeated init
    // keeps the existing graph, so without this reset a test would reuse a graph built against
    // another test's server.
    field(sdk, "isInitialized").set(sdk, false)
    // Play services reads the app's meta-data (its version) once per process and marks it read first: a read that
    // found none (as one made while an earlier test's app is torn down) failed every later availability check.
    Class.forName("com.google.android.gms.common.internal.zzag").getDeclaredField("zzb").apply { isAccessible = true }.setBoolean(null, false)
    // Joins are recorded in one process-wide list, so it is emptied here; otherwise the waits for
    // exactly two aliases would see the previous test's joins.
    StandInEngine.joinedAliases.clear()
    // commit writes synchronously, so the base URL returned by startServer is stored before any
    // init reads the settings.
    RuntimeEnvironment.getApplication().getSharedPreferences("LGG_SETTINGS_PREFS", Context.MODE_PRIVATE).edit()
        .putString(VmcUserSettings.CONTENT_API_BASE_URL, server.startServer()).commit()
}

/** Shadow of FlurryAgent that records each event the SDK logs, with its parameters. */
@Implements(FlurryAgent::class)
class FlurryEventLog {
    companion object {
        val events = java.util.concurrent.CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

        @JvmStatic
        @Implementation
        fun logEvent(event: String, parameters: Map<String, String>, timed: Boolean): FlurryEventRecordStatus {
            // toMap takes a copy, so a caller that later changes its map cannot alter the recorded
            // entry.
            events += event to parameters.toMap()
            // Reports the event as recorded without running the real agent.
            return FlurryEventRecordStatus.kFlurryEventRecorded
        }
    }
}

/** Runs the main looper until [value] gives an answer (at most 30 s). */
fun <T : Any> await(what: String, value: () -> T?): T =
    testsupport.await(value = value) ?: throw AssertionError("timed out waiting for $what")

/**
 * instrumentedPackages adds com.brameren to the classes Robolectric instruments, and the shadows
 * list replaces the engine's Builder, Express, Channel and Surface and FlurryAgent.logEvent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.brameren"],
    shadows = [StandInEngine.Builder::class, StandInEngine.Express::class, StandInEngine.Channel::class, StandInEngine.Surface::class, FlurryEventLog::class]
)
class MultiViewExperienceSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    // JUnit makes a new test instance per test, so each test gets its own server; stop in @After
    // shuts it down.
    private val server = ContentApiServer()
    // Plain host activity handed to init; the SDK's own screens are built separately from the
    // intents it starts.
    private lateinit var activity: FragmentActivity
    // Assigned by launchMainScreen so the rotation and pause tests can drive the same
    // VzmveActivity lifecycle afterwards.
    private lateinit var screen: ActivityController<VzmveActivity>

    @Before
    fun newProcess() {
        // Must run before any init so that the SDK builds its graph against this test's server
        // URL.
        newMultiViewSdkProcess(server)
        FlurryEventLog.events.clear()
        // Fine location is what the geofence check needs; the in-venue test later denies it and
        // expects false.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    private fun component() = MultiViewExperienceSdk.multiViewSdkComponent

    // Sets only the network provider's last known fix, and each call replaces the previous one,
    // which is how tests move the device between checks.
    private fun locateAt(latitude: Double, longitude: Double) =
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })

    // answer stays null until the SDK calls back; await pumps the main looper until it is set and
    // fails after 30 s.
    private fun isInVenue(): Boolean {
        var answer: Boolean? = null
        MultiViewExperienceSdk.isInVenue { answer = it }
        return await("isInVenue") { answer }
    }

    @Test
    fun initBuildsTheGraphOnceAndKeepsTheLatestKeys() {
        MultiViewExperienceSdk.init(activity, GAME, PRODUCT)
        val graph = component()
        // A second init with other keys must reuse the same graph but update the settings' game
        // key and product.
        MultiViewExperienceSdk.init(activity, "2026121702", "AWY")
        assertSame(graph, component())
        val settings = graph.getUserSettings()
        assertEquals("2026121702" to "AWY", settings.gameKey to settings.product)
    }

    @Test
    fun superfanBannerShowsInTheVenueAndReportsAFailedBootstrap() {
        // The device is placed in the venue before init, and isSuperfan is then expected to answer
        // true for GAME.
        locateAt(39.0495, -94.4845)
        MultiViewExperienceSdk.init(activity, GAME, PRODUCT)
        var superfan: Boolean? = null
        MultiViewExperienceSdk.isSuperfan({ superfan = it }, { throw it })
        assertTrue(await("isSuperfan") { superfan })
        // The bootstrap request carries the game key in its path and the product as a query
        // parameter.
        assertTrue(server.requests.any { it.path == "/nfl/v2/bootstrap/$GAME" && it.query!!.contains("product=$PRODUCT") })

        // An unknown game key makes the server answer 404, which must reach the error callback;
        // the success callback throws if called.
        MultiViewExperienceSdk.init(activity, "1999010101", PRODUCT)
        var error: Throwable? = null
        MultiViewExperienceSdk.isSuperfan({ throw AssertionError("no bootstrap, no answer") }, { error = it })
        assertTrue(await("the error") { error }.message!!.contains("404"))
    }

    @Test
    fun superfanCheckLoadsTheBootstrapAgainAfterAFailedLoad() {
        // The second server serves an empty temporary directory, so the first bootstrap load
        // fails.
        val data = java.nio.file.Files.createTempDirectory("vzmve").toFile()
        val later = ContentApiServer(data)
        // Re-pointing the SDK here replaces the server set up in @Before.
        newMultiViewSdkProcess(later)
        try {
            MultiViewExperienceSdk.init(activity, GAME, PRODUCT)
            // Forcing the venue state makes the result independent of the device location.
            MultiViewExperienceSdk.forceOutOfVenue()
            var error: Throwable? = null
            MultiViewExperienceSdk.isSuperfan({ throw AssertionError("no bootstrap yet") }, { error = it })
            await("the error") { error }
            // Stub data copied in after the failure; the next isSuperfan can only answer if it
            // requests the bootstrap again instead of keeping the failed result.
            java.io.File("stubs/server/data/vzmve").copyRecursively(data, overwrite = true)
            var superfan: Boolean? = null
            MultiViewExperienceSdk.isSuperfan({ superfan = it }, { throw it })
            assertFalse(await("isSuperfan") { superfan })
        } finally {
            // Runs even when an assertion fails, so the extra server is stopped and its directory
            // removed.
            later.stop()
            data.deleteRecursively()
        }
    }

    @Test
    fun inVenueCheckUsesTheVenueGeofenceAndFailsClosedWithoutPermission() {
        MultiViewExperienceSdk.init(activity, GAME, PRODUCT)
        locateAt(39.0495, -94.4845) // about 85 m from the venue, radius 300 m
        assertTrue(isInVenue())
        locateAt(39.1, -94.6) // about 11 km away
        assertFalse(isInVenue())
        // Denying fine location while keeping the in-venue fix must still give false.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locateAt(39.0495, -94.4845)
        assertFalse(isInVenue())
    }

    @Test
    fun forcingTheVenuePersistsUntilCheckingIsEnabledAgain() {
        MultiViewExperienceSdk.init(activity, GAME, PRODUCT)
        locateAt(39.1, -94.6)
        // The forced value overrides the far-away fix and is persisted as IS_IN_VENUE in the
        // settings preferences, as the next assertion reads back.
        MultiViewExperienceSdk.forceInVenue()
        assertTrue(isInVenue())
        assertTrue(app.getSharedPreferences("LGG_SETTINGS_PREFS", Context.MODE_PRIVATE).getBoolean("IS_IN_VENUE", false))
        // Re-enabling checking drops the forced value, so the far fix now gives false.
        MultiViewExperienceSdk.enableInVenueChecking()
        assertFalse(isInVenue())
        locateAt(39.0495, -94.4845)
        // Forcing out of venue wins even over a fix inside the venue.
        MultiViewExperienceSdk.forceOutOfVenue()
        assertFalse(isInVenue())
    }

    @Test
    fun launchOpensTheMultiViewScreenWhichJoinsOneChannelPerAlias() {
        val actions = mutableListOf<String>()
        var closed = 0
        // Adds 100 if it is ever called, so a final closed of 1 shows that the removed listener
        // was not notified and the remaining one fired exactly once.
        val removed: () -> Unit = { closed += 100 }
        MultiViewExperienceSdk.init(activity, GAME, PRODUCT)
        MultiViewExperienceSdk.addAnalyticsStateListener { _, _ -> }
        // The graph is rebuilt: a listener added now still has to hear the screens, which use the new one.
        SdkUtils.reinitSdk()
        MultiViewExperienceSdk.forceOutOfVenue()
        // With simulation on, the screens request the game state with simulation=true, as awaited
        // below.
        MultiViewExperienceSdk.setDataSimulation(true)
        MultiViewExperienceSdk.addAnalyticsActionListener { action, _ -> actions += action }
        MultiViewExperienceSdk.addCloseSdkListener { closed++ }
        MultiViewExperienceSdk.addCloseSdkListener(removed)
        MultiViewExperienceSdk.removeCloseSdkListener(removed)

        MultiViewExperienceSdk.launchMultiViewExperience()
        // The SDK starts VzmveActivity through the application; the test then builds that activity
        // itself from the recorded intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VzmveActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(VzmveActivity::class.java, intent).setup()

        // Joins happen asynchronously, so the test waits until exactly two aliases are recorded,
        // then checks their order.
        assertEquals(listOf("home-broadcast", "home-skycam"), await("the channels") { StandInEngine.joinedAliases.toList().takeIf { it.size == 2 } })
        val main = controller.get().supportFragmentManager.findFragmentByTag(MAIN_SCREEN_TAG) as MainScreenFragment
        assertTrue(main.childFragmentManager.fragments.any { it is VideosFragment })
        // Out of venue, the streaming token request carries eventLocationMatch=false.
        assertTrue(server.requests.any { it.path == "/nfl/v3/tokens/phenix/streaming" && it.query!!.contains("eventLocationMatch=false") })
        await("the simulated game state") { server.requests.firstOrNull { it.path == "/nfl/v1/games/$GAME/game-state" && it.query == "simulation=true" } }
        // While the screen is open only the enter action has been reported; the exit action
        // follows its destruction.
        assertEquals(listOf("Verizon 5G Actions:button:Enter Multiview"), actions)

        controller.get().finish()
        // Driving the finished activity down to destroy produces the exit action and notifies the
        // close listener.
        controller.pause().stop().destroy()
        assertEquals(listOf("Verizon 5G Actions:button:Enter Multiview", "Verizon 5G Actions:button:Exit Multiview"), actions)
        assertEquals(1, closed)
    }

    // Shared setup for the screen tests: with the venue forced out, it opens the SDK screen, keeps
    // its controller in screen and returns only after both channels are joined.
    private fun launchMainScreen(): MainScreenFragment {
        MultiViewExperienceSdk.init(activity, GAME, PRODUCT)
        MultiViewExperienceSdk.forceOutOfVenue()
        MultiViewExperienceSdk.launchMultiViewExperience()
        screen = Robolectric.buildActivity(VzmveActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val main = screen.get().supportFragmentManager.findFragmentByTag(MAIN_SCREEN_TAG) as MainScreenFragment
        await("the channels") { StandInEngine.joinedAliases.takeIf { it.size == 2 } }
        return main
    }

    @Test
    fun bigPlayTapReplaysEveryCameraAndReportsItsQuality() {
        val main = launchMainScreen()
        val bigPlays = main.requireView().findViewById<RecyclerView>(R.id.videos_big_plays)
        // Clicking the first big play replays it, and the server then receives a QoS report for
        // that play.
        await("the big plays") { bigPlays.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val report = com.google.gson.JsonParser.parseString(await("the QoS report") { server.qosReports.firstOrNull() }).asJsonObject
        // The report names play 102 for GAME with two streams and none failed.
        assertEquals(listOf("102", "$GAME", "2", "0"), listOf("playId", "gameId", "totalStreams", "failedStreams").map { report.get(it).asString })
        // Releasing the seek bar at half of the 9 s play seeks every camera there; the head reports it.
        val seekBar = main.requireView().findViewById<SeekBar>(R.id.hero_player_seekbar)
        seekBar.progress = 50
        // Calls the release callback directly, since setting progress alone does not simulate a
        // finished drag.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        val position = main.requireView().findViewById<TextView>(R.id.playback_start_time)
        // Compared against the SDK's own timestamp format for 4500 ms, so the check does not
        // hard-code the label text.
        await("the replay head") { position.text.toString().takeIf { it == 4500L.toTimestampString() } }
    }

    @Test
    fun bigPlayTapShowsItsStatsInTheGameBannerAndReportsTheSelectedReplay() {
        val main = launchMainScreen()
        val bigPlays = main.requireView().findViewById<RecyclerView>(R.id.videos_big_plays)
        // Scrolling first makes the RecyclerView bind position 1 so that its view holder exists.
        bigPlays.scrollToPosition(1)
        await("the second big play") { bigPlays.findViewHolderForAdapterPosition(1) }.itemView.performClick() // play 101: 12 yards
        val banner = main.requireView().findViewById<View>(R.id.game_banner)
        val stats = banner.findViewById<View>(R.id.stats_section)
        assertEquals(View.VISIBLE, stats.visibility)
        assertEquals("12", banner.findViewById<View>(R.id.stats_left_stat).findViewById<TextView>(R.id.stat_value).text.toString())
        // Selecting a replay logs Replay_Selected with the play id as its label.
        assertTrue(FlurryEventLog.events.contains("Replay_Selected" to mapOf("label" to "101")))
        // Going back to live hides the stats section again.
        main.requireView().findViewById<View>(R.id.videos_live_button).performClick()
        assertEquals(View.GONE, stats.visibility)
    }

    @Test
    fun rotationKeepsOneJoinPerChannelAndReportsTheHorizontalView() {
        val main = launchMainScreen()
        RuntimeEnvironment.setQualifiers("+land")
        screen.configurationChange()
        // Idling the looper lets the recreation triggered by the landscape qualifier finish before
        // the assertions run.
        shadowOf(Looper.getMainLooper()).idle()
        // The same fragment instance survives, so the rotation must not join the channels again;
        // the alias list stays at two.
        assertSame(main, screen.get().supportFragmentManager.findFragmentByTag(MAIN_SCREEN_TAG))
        assertEquals(listOf("home-broadcast", "home-skycam"), StandInEngine.joinedAliases.toList())
        // In landscape the thumbnails are hidden and the hero pager allows swiping.
        assertEquals(View.GONE, main.requireView().findViewById<View>(R.id.videos_thumbnails).visibility)
        assertTrue(main.requireView().findViewById<SwipeLockableViewPager>(R.id.videos_hero_pager).swipeEnabled)
        assertTrue(FlurryEventLog.events.any { it.first == "Horizontal_View" })
    }

    @Test
    fun heroVideoShowsAgainWhenTheScreenResumesFromAPause() {
        val main = launchMainScreen()
        // A pause followed by a resume must leave the hero player visible.
        screen.pause().resume()
        assertEquals(View.VISIBLE, main.requireView().findViewById<View>(R.id.videos_hero_player).visibility)
    }

    @Test
    fun portalListsTheGameAssetsOfTheProduct() {
        val main = launchMainScreen()
        main.showPortal()
        val list = main.requireView().findViewById<RecyclerView>(R.id.portal_videos)
        // Waits until the adapter has any items, then requires exactly 2.
        assertEquals(2, await("the portal assets") { list.adapter?.itemCount?.takeIf { it > 0 } })
        assertTrue(server.requests.any { it.path == "/nfl/v1/games/$GAME/portal-assets" && it.query!!.contains("product=$PRODUCT") })
    }

    @Test
    fun menuSendsTheStreamingLogsAndLaunchesTheArExperience() {
        val main = launchMainScreen()
        main.showMenu()
        // Registers a handler for plain-text sends so that the share chooser has a target to
        // offer.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.notes"; name = "Share" } })
        main.requireView().findViewById<View>(R.id.menu_send_logs).performClick()
        // Sending the logs starts a chooser whose wrapped intent carries a URL in EXTRA_TEXT.
        val chooser = await("the share chooser") { shadowOf(app).nextStartedActivity }
        @Suppress("DEPRECATION")
        val url = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Fetching that URL must return the streaming log, which records the join of
        // home-broadcast.
        assertTrue(java.net.URL(url).readText().contains("joined home-broadcast"))

        main.requireView().findViewById<View>(R.id.menu_selfie_cam).performClick()
        val ar = shadowOf(app).nextStartedActivity
        assertEquals(HolomojiActivity::class.java.name, ar.component?.className)
        // The AR launch configures the AR SDK singleton with GAME, not in stadium, and the
        // selfie-cam entry intent.
        val config = HolomojiSDK.getInstance(app).integrationConfig
        assertNotNull(config)
        assertEquals(Triple(GAME, false, EntryIntent.SELFIE_CAM.value), Triple(config!!.gameKey, config.inStadium, config.entryIntent))
    }
}
