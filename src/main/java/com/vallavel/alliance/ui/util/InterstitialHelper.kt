/*
 * Remembers whether an interstitial ad was made in this session; AppPersonaProvider clears it
 * when the persona data is reset.
 */
package com.vallavel.alliance.ui.util

object InterstitialHelper {
    @JvmStatic
    var hasGeneratedInterstitialAd: Boolean = false
}
