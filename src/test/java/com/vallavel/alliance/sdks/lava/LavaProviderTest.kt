package com.vallavel.alliance.sdks.lava

import com.melrarex.lavasdk.Lava
import com.melrarex.lavasdk.internal.ApiV2
import com.melrarex.lavasdk.internal.SPManager
import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.sdks.lava.providers.LavaProvider
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.user.UserProvider
import lava.LavaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** LavaProvider joins the app at start; a signed-in ticketing user reaches Lava after start-up, and signing out clears the names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class LavaProviderTest {
    private val server = LavaServer("alliance-lava")

    @Before
    fun setUp() {
        // The app started Lava before the test could point it here.
        ApiV2.baseUrl = server.start()
    }

    @After
    fun tearDown() {
        server.stop()
        UserProvider.isLoggedIn = false
        UserProvider.ticketingId = null
    }

    private fun <T : Any> await(get: () -> T?): T = testsupport.await(value = get) ?: throw AssertionError("timed out")

    @Test
    fun ticketingLoginReachesLavaAndLogoutClearsTheProfile() {
        val provider = ProviderManager.getSdkProvider("lava") as LavaProvider
        Lava.instance.start()
        await { SPManager.getInstance()?.user }
        UserProvider.isLoggedIn = true
        UserProvider.ticketingId = "tm-7"
        UserProvider.firstName = "Pat"
        UserProvider.lastName = "Lee"
        UserProvider.email = "pat@example.com"

        LavaProvider.onPostStartup(RuntimeEnvironment.getApplication())
        assertEquals("Pat", await { server.profiles["pat@example.com"] }.get("first_name").asString)
        assertEquals("pat@example.com", Lava.instance.user?.email)

        provider.ticketingProvider.clearCredentials(TicketingProvider.TICKETMASTER)
        val cleared = await { server.profiles.entries.firstOrNull { it.key.startsWith("anon-") }?.value }
        assertEquals("", cleared.get("first_name").asString)
        assertEquals("", Lava.instance.user?.email)
    }
}
