/*
 * Pushes ticketing identity into the Lava SDK as an email plus a profile. Each operation chains
 * two asynchronous calls: setEmail first, then updateProfile from inside its callback. The source
 * argument is never read.
 */
package com.vallavel.alliance.sdks.lava.providers

import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager
import com.melrarex.lavasdk.Lava
import com.melrarex.lavasdk.UserProfile

import timber.log.Timber

class LavaTicketingProvider :
    TicketingCredentialManager {
    /**
     * Clears the email, then writes a profile with empty first and last names. Success is logged
     * only if both steps report success. Otherwise both flags and the error are logged as a
     * warning.
     */
    override fun clearCredentials(source: TicketingProvider) {
        Lava.instance.setEmail(null) { success: Boolean, message: String ->
            Timber.v("clearCredentials($success, $message)")
            Lava.instance.updateProfile(
                UserProfile("", "", null))
            { success2, _, err ->
                if (success && success2) {
                    Timber.v("Cleared User Creds")
                } else {
                    Timber.w("clearCredentials failed($success, $success2, $err)")
                }
            }
        }
    }

    /**
     * Only email, firstName and lastName reach Lava. memberId and both flash IDs are ignored.
     */
    override fun setCredentials(
        source: TicketingProvider,
        memberId: String,
        firstName: String?,
        lastName: String?,
        email: String?,
        flashMemberId: String?,
        flashMobileId: String?
    ) {
        Timber.v("Setting credentials to Lava")
        // The profile update runs whatever the setEmail result is, and only the profile result
        // gets logged.
        Lava.instance.setEmail(email) { success: Boolean, _: String ->
            Lava.instance.updateProfile(
                UserProfile(firstName, lastName, null))
            { success2, message, err ->
                Timber.v("setCredentials($success2, $message)")
            }
        }
    }
}
