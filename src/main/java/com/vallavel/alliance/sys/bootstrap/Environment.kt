package com.vallavel.alliance.sys.bootstrap

import com.vallavel.alliance.sys.providers.ResourceProvider

/**
 * The build's settings for the SDKs it includes, read from string resources of the same names
 * (a missing one reads as empty or false).
 */
data class Environment(
    val includes: Includes,
    val appParameters: AppParameters,
    val lavaParameters: LavaParameters,
    val igiParameters: IgiParameters
) {
    data class Includes(val oneTrust: Boolean, val ticketmaster: Boolean)

    /** authProvider names the ticketing service users sign in with: "ticketmaster", "axs" or "seatgeek". */
    data class AppParameters(val authProvider: String)

    data class LavaParameters(val lavaAppKey: String, val lavaClientId: String)

    data class IgiParameters(val igiUseSandbox: Boolean, val igiApiKey: String, val igiSubDomain: String)

    companion object {
        fun fromResources(): Environment = Environment(
            Includes(flag("INCLUDE_ONETRUST"), flag("INCLUDE_TICKETMASTER")),
            AppParameters(text("AUTH_PROVIDER")),
            LavaParameters(text("LAVA_APP_KEY"), text("LAVA_CLIENT_ID")),
            IgiParameters(flag("IGI_USE_SANDBOX"), text("IGI_API_KEY"), text("IGI_SUB_DOMAIN"))
        )

        private fun text(name: String): String = ResourceProvider.getString(name) ?: ""

        private fun flag(name: String): Boolean = text(name).toBoolean()
    }
}
