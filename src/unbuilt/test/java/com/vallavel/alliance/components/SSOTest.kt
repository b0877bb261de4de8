package com.vallavel.alliance.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.vallavel.alliance.components.sso.SSOActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.SSOProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SSOTest {

    /** Records the login requests the pitch hands to the sign-in provider. */
    class RecordingSSO : SSOProvider {
        val logins = mutableListOf<Bundle?>()
        override fun launchLogin(context: Context, args: Bundle?) {
            logins += args
        }
        override fun isLoggedIn() = false
    }

    @Test
    fun pitchButtonsLaunchTheLoginWithTheirLinksAndTheRoute() {
        AppPersonaProvider.appStoreRelease = AppStoreRelease().apply {
            components = mapOf("sso_pitch" to component("sso_pitch",
                "primary_button_text" to "Sign in", "primary_button_deep_link" to "alliance://tickets",
                "secondary_button_text" to "Join", "secondary_button_deep_link" to "alliance://account"))
        }
        val sso = RecordingSSO()
        ProviderManager.addSSOProvider(sso)

        val intent = Intent().putExtra("route_url", "alliance://roster")
        for ((button, link) in listOf(0 to "alliance://tickets", 1 to "alliance://account")) {
            val activity = Robolectric.buildActivity(SSOActivity::class.java, intent).setup().get()
            activity.findViewById<LinearLayout>(R.id.onboarding_button_container).getChildAt(button).performClick()

            val args = sso.logins.last()!!
            assertEquals(link, args.getString("force_initial_deeplink"))
            assertEquals("false", args.getString("sso"))
            assertEquals("alliance://roster", args.getString("destination_url"))
            assertTrue(activity.isFinishing)
        }
        assertEquals(2, sso.logins.size)
    }
}
