package com.vallavel.alliance.sdks.lava.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.vallavel.alliance.sys.providers.RoutingProvider

/**
 * Receives the deep links that Lava hands to the app (registered through
 * Lava.registerDeepLinkReceiver) and routes them like any other app link.
 */
class LavaDeeplinkBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A receiver's context is no activity, so the screens the link opens start in a new task.
        val launcher = object : ContextWrapper(context) {
            override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        RoutingProvider.handleDeepLink(launcher, intent)
    }
}
