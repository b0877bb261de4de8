/*
 * Checks that a ticketing login dispatched to CoreModule.mainStore makes the app fetch
 * personalisation tags and keep them both in the store's userState and in UserProvider.
 * StandInServers.start() brings the servers up before the test and close() shuts them down after
 * it. The test waits for the tags, compares both copies, then searches the requests the hiveMind
 * server recorded for one that carried this user's identity.
 */
package com.vallavel.alliance.sys

import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.loginWithTicketing
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.awaitUntil

/** A login makes the HiveMind middleware fetch the user's personalisation tags into the store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class HiveMindTest {
    private lateinit var servers: StandInServers

    @Before
    fun setUp() {
        servers = StandInServers.start()
    }

    @After
    fun tearDown() = servers.close()

    @Test
    fun loginFetchesPersonalisationTags() {
        CoreModule.mainStore.dispatch(loginWithTicketing("t-9", "Ana", "Reyes", null, "test"))
        // The tag fetch finishes after dispatch returns, so the test polls for it; the result is
        // not asserted here, because a timeout shows up as a mismatch on the next line.
        awaitUntil { CoreModule.mainStore.state.userState?.tags == listOf("fan", "member") }
        assertEquals(listOf("fan", "member"), CoreModule.mainStore.state.userState?.tags)
        assertEquals(listOf("fan", "member"), UserProvider.tags)
        assertTrue(servers.hiveMind.tagRequests.any { request ->
            val user = request["appUser"] as Map<*, *>
            // appId is compared with the Double 1.0; an Int 1 in the map would not be equal, since
            // equality on boxed numbers also checks the type.
            user["ticketingId"] == "t-9" && user["appId"] == 1.0 && (user["userAttributes"] as Map<*, *>)["loggedIn"] == true
        })
    }
}
