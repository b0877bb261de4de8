/*
 * Shows a pitch screen configured by the "sso_pitch" component and turns either button press into
 * an SSO login launch. When the component is missing, loadComponent closes the activity; otherwise
 * it builds the UI. Each button passes its own configured deep link to launchSSO. launchSSO
 * bundles that link with any incoming route_url and hands the bundle to the SSO provider before
 * finishing.
 */
package com.vallavel.alliance.components.sso

import android.os.Bundle

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.ui.activities.pitch.PitchActivity

import timber.log.Timber

class SSOActivity : PitchActivity() {
    override fun loadComponent() {
        mComponent = AppPersonaProvider.appStoreRelease.component("sso_pitch")

        if (mComponent == null) {
            Timber.w("User attempted to load SSOPitch but component didn't exist")
            finish()
        } else {
            setupUI()
        }
    }

    override fun handlePrimaryButtonPress() {
        launchSSO(mComponent?.getStringConfiguration("primary_button_deep_link"))
    }

    override fun handleSecondaryButtonPress() {
        launchSSO(mComponent?.getStringConfiguration("secondary_button_deep_link"))
    }

    private fun launchSSO(deeplink: String?) {
        val bundle = Bundle().apply {
            putString("force_initial_deeplink", deeplink)
            putString("sso", "false")
        }

        // check if we have a route url to pass over
        val previousRouteUrl = intent.extras?.getString("route_url")
        previousRouteUrl?.let {
            bundle.putString("destination_url", previousRouteUrl)
        }

        ProviderManager.getSSOProvider()?.launchLogin(this, bundle)
        // The activity finishes even when no SSO provider is returned, so the pitch screen is not
        // left behind the login flow.
        finish()
    }
}
