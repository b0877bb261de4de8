/*
 * Container of the banner for one Ad. No ad service is reachable from this build (Ad Manager is
 * not rebuilt), so the banner shows only the background colour the ad names; loadAd records the
 * request and fills nothing.
 */
package com.vallavel.alliance.ui.views.ads.dfp

import android.content.Context
import android.widget.FrameLayout

import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.views.ads.Ad

import timber.log.Timber

class DFPBannerAdView(context: Context) : FrameLayout(context) {

    var ad: Ad? = null
        private set

    fun setAd(ad: Ad) {
        this.ad = ad
        ad.background?.let { setBackgroundColor(ColorProvider.getColor(context, it.split(","))) }
    }

    fun loadAd() {
        Timber.i("Banner requested for unit ${ad?.unitId} slot ${ad?.placementId} section ${ad?.section}")
    }
}
