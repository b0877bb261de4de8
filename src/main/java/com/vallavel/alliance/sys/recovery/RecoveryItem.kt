/*
 * Describes one recovery-list entry, built around either a provider or a deeplink string. On
 * click, a provider implementing LaunchableSdkProvider is launched; otherwise a non-empty deeplink
 * is opened as an ACTION_VIEW intent through PackageUtils.
 */
package com.vallavel.alliance.sys.recovery

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.util.PackageUtils

/**
 * Item used in the Recovery view.
 */
class RecoveryItem {
    var key: String?
    var title: String?
    var drawableIdentifier: String?
    var provider: ProviderBase? = null
    var deeplink: String? = null

    constructor(k: String, t: String, resName: String?, p: ProviderBase) {
        key = k
        title = t
        drawableIdentifier = resName
        provider = p
    }

    constructor(k: String, t: String, resName: String?, dl: String) {
        key = k
        title = t
        drawableIdentifier = resName
        deeplink = dl
    }

    fun isDeeplink(): Boolean {
        return !deeplink.isNullOrEmpty()
    }

    fun isLaunchableProvider(): Boolean {
        return if (provider != null && provider is LaunchableSdkProvider) {
            true
        } else {
            false
        }
    }

    fun onClick(c: Context) {
        // The provider check comes first, and an item with neither a launchable provider nor a
        // deeplink does nothing on click.
        if (isLaunchableProvider()) {
            val lp: LaunchableSdkProvider? = provider as? LaunchableSdkProvider
            // The SDK always receives an empty Bundle, so it gets no arguments.
            lp?.launch(c, Bundle())
        } else if (isDeeplink()) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
            PackageUtils.safeLaunchIntent(c, i)
        }
    }
}
