package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context

/**
 * A loyalty SDK: opens its main screen, or the view named by a deep link's action.
 */
interface LoyaltyProvider : ProviderBase {
    fun launch(context: Context)

    fun launchWithDefaultView(context: Context, action: String)
}
