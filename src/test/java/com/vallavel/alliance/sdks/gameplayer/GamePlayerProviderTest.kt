package com.vallavel.alliance.sdks.gameplayer

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerDataApi
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerViewModel
import com.vallavel.alliance.sdks.gameplayer.ui.GamePlayerActivity
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.RoutingProvider
import gameplayer.LiveGamesServer
import location.StandInFusedLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.awaitUntil

/** GamePlayerProvider joins once the release loads; the game_player link opens the player on the team's live game. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class, shadows = [StandInFusedLocation::class])
class GamePlayerProviderTest {
    private val liveGames = LiveGamesServer("KC")
    private val servers = StandInServers.start()

    @After
    fun tearDown() {
        liveGames.stop()
        servers.close()
    }

    @Test
    fun gamePlayerLinkOpensThePlayerOnTheLiveGame() {
        // As at a first start: loading the release runs the app's async initializers.
        AllianceApp.setAsnycInitted(false)
        AppPersonaProvider.reset()
        AppPersonaProvider.getCurrentPersona(true, true, true) {}
        // The game_player component's host setting, pointed at the stand-in.
        GamePlayerDataApi.setDataApiHost(liveGames.startServer())
        GamePlayerViewModel.game = null

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutingProvider.handleDeepLink(activity, Uri.parse("alliance://game_player"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GamePlayerActivity::class.java.name, intent.component?.className)

        // The screen asks for location first; the user allows it, as the system's dialog does, and the fused
        // location stand-in answers with the device's last fix.
        val player = Robolectric.buildActivity(GamePlayerActivity::class.java, intent).setup().get()
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(player).lastRequestedPermission.requestedPermissions[0])
        shadowOf(player.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(player.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.05; longitude = -94.48 })
        player.onRequestPermissionsResult(69, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(awaitUntil { player.findViewById<View>(R.id.nflGamePlayer) != null })
        assertEquals("2026-week15-KC", GamePlayerViewModel.game?.gameData?.gameKey)
        assertTrue(liveGames.requests.first().query!!.contains("teamCode=KC"))
        assertTrue(liveGames.requests.first().query!!.contains("latitude=39.05&longitude=-94.48"))

        // Without a location (permission denied) the request carries the default coordinates.
        var answered = false
        GamePlayerDataApi.getGameObject(player, null) { answered = true }
        assertTrue(awaitUntil { answered })
        assertTrue(liveGames.requests.last().query!!.contains("latitude=0.000&longitude=0.000"))
    }
}
