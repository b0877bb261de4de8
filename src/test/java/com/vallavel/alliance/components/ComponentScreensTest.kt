package com.vallavel.alliance.components

import android.content.Intent
import android.net.Uri
import com.vallavel.alliance.components.roster.RosterListingFragment
import com.vallavel.alliance.components.roster.RosterSortBar
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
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
}
