/*
 * Entry activity for Rover transient links, which branches on whether the app has finished
 * loading. When loaded, it logs and tracks the click, applies query-param intercepts, dispatches a
 * UserViewedComponent action, strips tracking params from the link and lets the Rover superclass
 * route it. Otherwise it forwards the raw link to SplashActivity as an extra and finishes.
 */
package com.vallavel.alliance.sdks.rover.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.removeTrackingParams
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.providers.UriQueryParamInterceptor
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.ui.activities.splash.SplashActivity
import io.rover.sdk.core.routing.TransientLinkLaunchActivity
import timber.log.Timber

internal class AllianceTransientLinkLaunchActivity : TransientLinkLaunchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (CoreModule.hasAppLoaded()) {
            CrashlyticsUtil.log("Launching Rover Experience Transient Link with uri ${intent.data}")
            try {
                RoutingProvider.getInstance().handleClickTracking(Uri.parse("${intent.data}"))
            } catch (e: Throwable) {
                Timber.w("Could not handle click tracking for ${intent?.data}")
                // Rethrows after logging, so a click-tracking failure aborts onCreate before any
                // routing happens.
                throw e
            }

            // handle any intercepts requested through query params
            intent.data?.let { UriQueryParamInterceptor.handleIntercepts(it) }

            CoreModule.mainStore.dispatchMainThread(UserViewedComponent(null))

            // The intent is replaced before super.onCreate, so the superclass only sees the link
            // without tracking params.
            setIntent(Intent(Intent.ACTION_VIEW, intent.data.removeTrackingParams()))

            super.onCreate(savedInstanceState)
        } else {
            val startupDeeplinkIntent = Intent(this, SplashActivity::class.java)
            startupDeeplinkIntent.putExtra("force_initial_deeplink", "${intent.data}")

            // swap in a plain VIEW intent before handing off to the superclass
            setIntent(Intent(Intent.ACTION_VIEW))
            super.onCreate(savedInstanceState)
            // Started after super.onCreate. The splash screen receives the link as a string, which
            // is "null" when the intent had no data.
            startActivity(startupDeeplinkIntent)
            finish()
        }
    }
}
