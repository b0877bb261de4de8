/*
 * Full-screen interstitial for a route, made with create. No ad service is reachable from this
 * build (Ad Manager is not rebuilt): loadInterstitialAd records that an interstitial was asked for
 * and shows nothing.
 */
package com.vallavel.alliance.ui.views.ads

import android.app.Activity
import android.content.Context

import com.vallavel.alliance.ui.util.InterstitialHelper

import timber.log.Timber

class AdeptInterstitialAd(private val context: Context, val routeUrl: String, val name: String) {

    fun loadInterstitialAd(activity: Activity?) {
        activity ?: return
        InterstitialHelper.hasGeneratedInterstitialAd = true
        Timber.i("$name requested for $routeUrl")
    }

    companion object {
        @JvmStatic
        fun create(context: Context?, routeUrl: String, name: String): AdeptInterstitialAd? =
            context?.let { AdeptInterstitialAd(it, routeUrl, name) }
    }
}
