/*
 * Logs the user out of the Presence SDK the first time it is called and then stores a boolean flag
 * in private shared preferences so that later calls skip the logout. The flag is read and written
 * under the same preferences file and key.
 */
package com.vallavel.alliance.sdks.ticketmaster.util

import android.content.Context
import android.content.SharedPreferences

import com.dranotix.presencesdk.PresenceSDK

import timber.log.Timber

object PSDKLogoutUtil {
    private const val PSDK_LOGOUT_SHAREDPREF = "Shared_Pref_Psdk_Upgrade_Logout"
    private const val PSDK_AUTOLOGOUT_FLAG = "Shared_Pref_Psdk_Autologout_Flag"

    /**
     * A missing flag and a missing preferences object both count as not yet logged out, so in
     * either case the caller goes on to log out.
     */
    private fun alreadyAutoLoggedOutBefore(context: Context): Boolean {
        val sharedPref =
            context.getSharedPreferences(PSDK_LOGOUT_SHAREDPREF, Context.MODE_PRIVATE)
        if (sharedPref == null) {
            Timber.e("Failed to get shared preference object.")
            return false
        }
        return sharedPref.getBoolean(PSDK_AUTOLOGOUT_FLAG, false)
    }

    /**
     * A null context does nothing.
     */
    fun logOutPSDKForUpgrade(c: Context?) {
        c?.let { context ->
            if (!alreadyAutoLoggedOutBefore(context)) {
                Timber.d("Has not logged out before for upgrade scenario.")
                // The logout runs before the flag is written, so if the preferences or the editor
                // cannot be obtained, the next call logs out again.
                PresenceSDK.getPresenceSDK(c).logOut()
                val sharedPref =
                    context.getSharedPreferences(PSDK_LOGOUT_SHAREDPREF, Context.MODE_PRIVATE)

                if (sharedPref == null) {
                    Timber.e("Failed to get sharedpreferences object.")
                    return
                }
                val editor: SharedPreferences.Editor? = sharedPref.edit()
                if (editor == null) {
                    Timber.e("Failed to get sharedpreferences editor object.")
                    return
                }
                editor.putBoolean(PSDK_AUTOLOGOUT_FLAG, true)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after this call already sees true.
                editor.apply()
            } else {
                Timber.d("Already logged out previously for upgrade scenario.")
            }
        }
    }
}
