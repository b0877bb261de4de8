/*
 * Takes a deep link and hands it to RoutingProvider. DataLifecycleObserver is attached first, then
 * the launching intent is passed on inside the app store release callback. finish() is called in
 * onCreate right after that callback is registered, and the activity never sets a content view of
 * its own.
 */
package com.vallavel.alliance.ui.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataLifecycleObserver
import com.vallavel.alliance.sys.providers.RoutingProvider

/**
 * An activity that receives deep links. Once the app store release is loaded, it passes the
 * intent down to the RoutingProvider to handle the deep link, then finishes.
 *
 * Extends AppCompatActivity.
 */
class RoutingActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataLifecycleObserver.createAndAttach()
        AppPersonaProvider.getAppStoreRelease { // Load the app info from the service
            // The intent is nullable, and only a non-null intent is passed to the routing
            // provider.
            intent?.let {
                RoutingProvider.getInstance(this).handleDeepLinkImpl(this, it)
            }
        }
        finish()
    }
}
