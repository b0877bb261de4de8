/*
 * Checks that choosing a consent category on the onetrust_preferences screen reaches an observer
 * registered through AlliancePrivacyUtil. setUp loads the persona and empties
 * AlliancePrivacyUtil's private mListening set by reflection. The test then registers the
 * observer, routes the link, drives the dialog and idles the main looper, so queued work runs
 * before the collected statuses are checked.
 */
package com.vallavel.alliance.sdks.onetrust

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ProviderManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Consent given in the privacy preferences reaches the SDKs that follow it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class OneTrustTest {
    private lateinit var servers: StandInServers

    @Before
    fun setUp() {
        servers = StandInServers.start()
        AppPersonaProvider.reset()
        AppPersonaProvider.getCurrentPersona(true, true, true) { }
        // The app listens for each consent change once per process; each test here has a new application.
        (AlliancePrivacyUtil::class.java.getDeclaredField("mListening").apply { isAccessible = true }.get(AlliancePrivacyUtil) as MutableSet<*>).clear()
    }

    @After
    fun tearDown() = servers.close()

    @Test
    fun consentSavedInThePreferencesReachesTheSdkObserver() {
        val statuses = mutableListOf<Int>()
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("adobe", object : PrivacySettingObserver {
            override fun onPrivacySettingChanged(consentLevel: Int) { statuses += consentLevel }
        })

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Handled by ProviderManager under the link's key, and the handler starts the preferences
        // activity on the host.
        ProviderManager.handleDeepLink(host, "onetrust_preferences", Uri.parse("alliance://onetrust_preferences"), Bundle())
        val started = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1L) // "Performance", where the analytics SDK belongs
        // The positive button saves the chosen category.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs everything posted to the main looper before statuses is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Two callbacks arrive in order: 0 first, then 1 after the item is chosen and saved.
        assertEquals(listOf(0, 1), statuses)
    }
}
