/*
 * Opens web page screens from their links through ScreenRunner and checks the URL each WebView
 * loads, along with the app's handling of messages the page posts through its NativeBridge
 * JavaScript interface. The shadow WebView keeps the last URL it loaded; this shows the page
 * address, and later the app's replies to the page, since the reply topics appear in
 * lastLoadedUrl. Setup starts StandInServers and resets the persona; teardown closes the servers
 * and calls background().
 */
package com.vallavel.alliance.ui

import android.app.Activity
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import com.vallavel.alliance.ui.activities.webview.DrawerWebViewActivity
import com.vallavel.alliance.ui.fragments.webview.AllianceWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.PartnerWebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.awaitUntil
import testsupport.background

/** Web page screens opened by their links: the page each loads, and what the page reports back. */
@RunWith(RobolectricTestRunner::class)
class WebViewScreensTest {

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

    /**
     * Every link in these tests is expected to open a SinglePaneDrawerActivity; the cast fails the
     * test for any other screen or for a null result.
     */
    private fun open(url: String) = runner.open(url) as SinglePaneDrawerActivity

    /**
     * Parses the last URL the WebView with id webview loaded, so its query parameters can be
     * checked one by one.
     */
    private fun loaded(screen: SinglePaneDrawerActivity) =
        Uri.parse(shadowOf(screen.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

    /** Posts [message] the way the page does, through the native bridge, and lets the app answer. */
    private fun post(web: WebView, message: String) {
        // Gets the object the app registered under "NativeBridge"; since its type is not named
        // here, postMessage is looked up by reflection, and isAccessible allows the call even when
        // that class is not public.
        val bridge = shadowOf(web).getJavascriptInterface("NativeBridge")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(bridge, message)
        // Runs the app for a 300 ms quiet period, so it can handle the message and load its reply
        // before the test reads anything.
        runner.run(quietMs = 300)
    }

    @Test
    fun aWebViewLinkLoadsTheLinkItCarries() {
        // The app is running: the splash has loaded the persona, and in the foreground it has fetched the user's tags.
        // A cold web link restarts the app; the page gets the link with the tags.
        AppPersonaProvider.getCurrentPersona { }
        Robolectric.buildActivity(Activity::class.java).setup()
        // The awaitUntil result is asserted, so the test fails here if the tags never arrive,
        // instead of failing on the URL later.
        assertTrue(awaitUntil { UserProvider.tags.isNotEmpty() })
        val screen = open("alliance://open_webview?link=https%3A%2F%2Fmariners.example%2Ftickets%3Fseat%3D12")

        assertTrue(screen is DrawerWebViewActivity)
        // An open_webview link is shown in a PartnerWebViewFragment.
        assertTrue(screen.mFragment is PartnerWebViewFragment)
        assertEquals("https://mariners.example/tickets?seat=12&tags=fan", loaded(screen).toString())
    }

    @Test
    fun aWebComponentLoadsItsConfiguredPageAndTakesTheScreenViewsThePageReports() {
        val screen = open("alliance://standings")
        assertTrue(screen.mFragment is AllianceWebViewFragment)
        val page = loaded(screen)
        // The query is removed before the base address is compared, so other query parameters do
        // not matter; language is checked on its own afterwards.
        assertEquals("https://HCM.example/standings", page.buildUpon().clearQuery().build().toString())
        assertEquals("en", page.getQueryParameter("language"))

        // The page reports a screen view through the native bridge and is answered on "screenViewed".
        val web = screen.findViewById<WebView>(R.id.webview)
        post(web, """{"topic":"screenView","data":{"name":"Standings page","analytics_id":"st-1"}}""")

        // The name from the message's data becomes trackingState.name.
        assertEquals("Standings page", CoreModule.mainStore.state.trackingState?.name)
        assertTrue(shadowOf(web).lastLoadedUrl.contains("\"topic\":\"screenViewed\""))
    }

    @Test
    fun aTrackScreenWithAnUnknownContentTypeIsTakenAsAScreenView() {
        val screen = open("alliance://standings")
        val web = screen.findViewById<WebView>(R.id.webview)
        // The message's content_type, "standings", leaves the message to be handled as a screen
        // view.
        post(web, """{"topic":"trackScreen","data":{"name":"Standings table","content_type":"standings"}}""")

        assertEquals("Standings table", CoreModule.mainStore.state.trackingState?.name)
        // The reply loaded into the WebView carries the same topic as the message, trackScreen.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("\"topic\":\"trackScreen\""))
    }

    @Test
    fun aPageAskingForLocationGetsItOnceTheUserAllows() {
        val screen = open("alliance://standings")
        var allowed: Boolean? = null
        // Calls the chrome client's geolocation prompt directly, with a callback that records the
        // allow flag; the !! fails if no chrome client is set.
        shadowOf(screen.findViewById<WebView>(R.id.webview)).webChromeClient!!
            .onGeolocationPermissionsShowPrompt("https://HCM.example", GeolocationPermissions.Callback { _, allow, _ -> allowed = allow })
        runner.run(quietMs = 300)

        // Stays null if the callback never runs, so true proves the callback ran and granted
        // access.
        assertEquals(true, allowed)
    }

    @Test
    fun aPageMessageWhoseDataIsNoJsonIsAnsweredWithAnError() {
        val screen = open("alliance://standings")
        val web = screen.findViewById<WebView>(R.id.webview)
        // Here data is a JSON string rather than an object.
        post(web, """{"topic":"screenView","data":"Standings page"}""")

        assertTrue(shadowOf(web).lastLoadedUrl.contains("invalid_data_for_topic_handler"))
    }
}
