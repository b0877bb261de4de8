/*
 * Keeps the Lava profile's first and last name in step with user state changes. The subscriber
 * ignores null states. Otherwise it triggers a profile update, which reads the names from
 * UserProvider rather than from the state it receives. Both success and failure are logged at
 * verbose level only.
 */
package com.vallavel.alliance.sdks.lava.providers

import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.user.UserProvider
import com.melrarex.lavasdk.Lava
import com.melrarex.lavasdk.UserProfile

import java.lang.ref.WeakReference

import org.rekotlin.BlockSubscriber

import timber.log.Timber

class LavaUserAttributeProvider : UserAttributeProvider() {

    override val userSubscriber = BlockSubscriber<UserState> { state ->
        if (state == null) return@BlockSubscriber
        WeakReference(this).get()?.updateProviderAttributes(state)
    }

    override fun updateProviderAttributes(state: UserState) {
        Lava.instance.updateProfile(
            UserProfile(
                UserProvider.firstName, UserProvider.lastName, null)
        ) { success, message, error ->
            if (success) {
                Timber.v("User profile updated!")
            } else {
                Timber.v("User profile update failed $message")
            }
        }
    }
}
