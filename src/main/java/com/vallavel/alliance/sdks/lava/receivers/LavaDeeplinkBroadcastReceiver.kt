package com.vallavel.alliance.sdks.lava.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vallavel.alliance.sys.providers.RoutingProvider

/**
 * Receives the deep links that Lava hands to the app (registered through
 * Lava.registerDeepLinkReceiver) and routes them like any other app link.
 */
class LavaDeeplinkBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        RoutingProvider.handleDeepLink(context, intent)
    }
}
