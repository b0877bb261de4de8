/*
 * Robolectric tests that check what the Adobe integration does once the app has loaded its release
 * from StandInServers. setUp resets the provider, clears the async-init flag and loads the
 * persona, so the release-driven SDKs start before each test. The first test dispatches a tracking
 * action through the main store and reads the last hit MobileCore recorded. Other tests pass a URL
 * through UrlInterceptor, route deep links through RoutingProvider on a plain activity, and check
 * the AdobeDataActivity identity screen, including after recreation.
 */
package com.vallavel.alliance.sdks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.preference.PreferenceFragmentCompat
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.adobe.ui.AdobeDataActivity
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.redux.actions.AdobeDirectTrackingAction
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Adobe joins at start: it sends the app's Adobe actions, tags web pages and links with the visitor, and shows its ids. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class AdobeTest {
    private lateinit var servers: StandInServers
    /**
     * Built only when a test first routes a link, and the same activity later reports the intents
     * that routing started.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        servers = StandInServers.start()
        AppPersonaProvider.reset()
        // The SDKs that read the release start once it is loaded.
        AllianceApp.setAsnycInitted(false)
        // The empty callback is enough: the load itself is what triggers the SDK start.
        AppPersonaProvider.getCurrentPersona(true, true, true) {}
    }

    @After
    fun tearDown() = servers.close()

    /**
     * Hands the link to routing as an ACTION_VIEW intent, as if the system had opened it in this
     * activity.
     */
    private fun route(link: String) =
        RoutingProvider.getInstance(activity).handleDeepLinkImpl(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun trackedActionIsSentWithItsContextData() {
        MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN) // the user consented to its category (default: no)
        // The action goes through the redux store, not to MobileCore directly, and its context
        // data reaches the hit unchanged.
        CoreModule.mainStore.dispatch(AdobeDirectTrackingAction("tickets:buy", mapOf("team" to "HCM", "section" to "104")))
        val hit = MobileCore.hits().last()
        assertEquals(listOf("action", "tickets:buy"), listOf(hit.type, hit.name))
        assertEquals(mapOf("team" to "HCM", "section" to "104"), hit.contextData)
    }

    @Test
    fun webPagesAndTheCampaignOfOpenedLinksCarryTheVisitor() {
        var loaded: String? = null
        // The callback receives the rewritten URL. An adobe_mc parameter is added and the existing
        // x=1 is kept.
        UrlInterceptor.transform("https://team.example/tickets?x=1") { loaded = it }
        val adobeMC = Uri.parse(loaded).getQueryParameter("adobe_mc")
        assertNotNull(UserProvider.ecid)
        // The adobe_mc value begins with the visitor id: with ecid E it starts "MCMID=E|".
        assertTrue(adobeMC, adobeMC!!.startsWith("MCMID=${UserProvider.ecid}|"))
        assertEquals("1", Uri.parse(loaded).getQueryParameter("x"))

        // The link's cid query value is stored as the campaign in the "adobe" map of
        // firebaseUserData.
        route("alliance://roster?cid=spring-promo")
        assertEquals("spring-promo", (UserProvider.firebaseUserData["adobe"] as Map<*, *>)["campaign"])
    }

    @Test
    fun checkerLinkOpensTheIdentityScreen() {
        route("alliance://adobe_checker")
        // Routing the checker link starts AdobeDataActivity from the plain activity rather than
        // handling it in place.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AdobeDataActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(AdobeDataActivity::class.java, started).setup().get()
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        // The preference keyed adobe_cloud_id shows the same ecid that UserProvider holds.
        assertEquals(UserProvider.ecid, fragment.findPreference<androidx.preference.Preference>("adobe_cloud_id")?.summary)
    }

    @Test
    fun identityScreenShowsOnceAfterRotation() {
        // recreate() rebuilds the activity as a configuration change would, so a fragment added
        // again on every create would show up here as a second one.
        val screen = Robolectric.buildActivity(AdobeDataActivity::class.java).setup().recreate().get()
        assertEquals(1, screen.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().size)
    }
}
