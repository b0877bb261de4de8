/*
 * Stand-in for Rover Campaigns' device identification (not served by any registry): a random
 * installation id made on first use and kept in the SDK's preferences.
 */
package io.rover.campaigns.core.platform

import android.content.SharedPreferences
import java.util.UUID

class DeviceIdentificationInterface(private val prefs: SharedPreferences) {

    val installationIdentifier: String
        get() = prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY, it).apply()
        }

    private companion object {
        const val KEY = "installation-identifier"
    }
}
