/*
 * Robolectric tests that start AllianceApp against StandInServers and drive AppPersonaProvider's
 * loading and persona switching. Each test starts the servers and resets the provider first, then
 * closes the servers afterwards. The tests read results from callbacks straight after the call,
 * which assumes the callbacks run before the call returns. The exception is the update check,
 * which waits on a latch. The tests cover loading the release and first persona, switching
 * personas with and without a prior load, reloading after the server's data changes, and loading
 * while the config server is down.
 */
package com.vallavel.alliance.data

import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.util.PreferenceUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The application starts, loads its configuration from the stand-in server and switches personas. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class AppPersonaProviderTest {
    /**
     * A new set of servers for each test, closed in tearDown.
     */
    private lateinit var servers: StandInServers

    @Before
    fun setUp() {
        servers = StandInServers.start()
        // Without the reset, state held by the provider from an earlier test would answer instead
        // of the servers.
        AppPersonaProvider.reset()
    }

    @After
    fun tearDown() = servers.close()

    private fun loadPersona(): Persona {
        var persona: Persona? = null
        AppPersonaProvider.getCurrentPersona(true, true, true) { persona = it }
        // The callback must already have run when the call returns: if it has not, the !! throws.
        return persona!!
    }

    @Test
    fun startsAndLoadsReleaseAndPersona() {
        val persona = loadPersona()
        assertEquals("mariners", persona.lookupKey)
        assertTrue(AppPersonaProvider.appStoreRelease.isValid())
        // The release offers two personas, and "mariners" is the one loaded first.
        assertEquals(setOf("mariners", "league"), AppPersonaProvider.appStoreRelease.personas.keys)
        assertEquals("News", persona.menu.menuItems.first().displayName)
        assertTrue(persona.component("news_tabs")!!.hasTabs())
        // The config server records its operations in order: one release query, then one persona
        // query.
        assertEquals(listOf("release", "persona"), servers.config.operations)
        assertTrue(CoreModule.hasAppLoaded())
    }

    @Test
    fun switchesPersona() {
        loadPersona()
        var switched: Persona? = null
        AppPersonaProvider.updateCurrentPersonaIfNeeded("league") { switched = it }
        assertEquals("league", switched?.lookupKey)
        assertEquals("league", AppPersonaProvider.currentPersona.lookupKey)
        // The switch is stored under selected_persona_id and tracked as a persona_switch event in
        // the main store.
        assertEquals("league", PreferenceUtil.getString("selected_persona_id", null))
        assertEquals(TrackingEventType.persona_switch, CoreModule.mainStore.state.trackingState?.event)
        // Once "league" is current, asking to switch to it again reports no update.
        assertFalse(AppPersonaProvider.shouldUpdateCurrentPersona("league"))
    }

    @Test
    fun switchesPersonaBeforeAnyIsLoaded() {
        var switched: Persona? = null
        AppPersonaProvider.updateCurrentPersonaIfNeeded("league") { switched = it }
        assertEquals("league", switched?.lookupKey)
    }

    @Test
    fun freshnessCheckForcesReloadOfChangedConfiguration() {
        loadPersona()
        // Changes the server's data for the persona already loaded, so only a reload that reaches
        // the server can see the new name.
        servers.config.persona("release-1", "mariners")!!["display_name"] = "Harbor Mariners"
        // The update check answers on another thread: the latch waits up to 10 seconds, and the
        // await returns false on timeout.
        val latch = CountDownLatch(1)
        var check: Triple<Boolean, Long, Boolean>? = null
        HiveMind.checkForConfigurationUpdate { check = it; latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        // Only the first element of the result is used: true means the changed configuration was
        // detected.
        assertTrue(check!!.first)
        // A forced reload goes to the network first and so sees the change; a cached load would not.
        var reloaded: Persona? = null
        AppPersonaProvider.getCurrentPersona(true, check!!.first, false) { reloaded = it }
        assertEquals("Harbor Mariners", reloaded?.displayName)
    }

    @Test
    fun unreachableConfigServerLeavesNoPersona() {
        // With the config server shut down, the load cannot fetch anything.
        servers.config.shutdown()
        var persona: Persona? = null
        AppPersonaProvider.getCurrentPersona(true, true, true) { persona = it }
        // The callback still runs, with an empty persona rather than null, and the app is not
        // marked as loaded.
        assertNotNull(persona)
        assertTrue(persona!!.isEmpty())
        assertFalse(CoreModule.hasAppLoaded())
    }
}
