package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * Handles the deep links whose host it was registered for with ProviderManager.registerDeepLinkable.
 */
interface DeepLinkable {
    fun handleDeepLink(context: Context?, uri: Uri, args: Bundle)
}
