/*
 * Connects the app's redux store to the Judo SDK. registerForUpdates subscribes two block
 * subscribers to CoreModule.mainStore. The first fires only when the user's ticketingId changes
 * and identifies that id in Judo. The second fires only when the state goes from logged in to
 * logged out, and it resets Judo.
 */
package com.vallavel.alliance.sdks.judo.providers

import app.judo.sdk.api.Judo

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.AuthState
import com.vallavel.alliance.sys.redux.state.UserState

import java.lang.ref.WeakReference

import org.rekotlin.BlockSubscriber

/**
 * Subscriber class that listens for user state changes in order to identify the user in Judo
 */
object JudoUserPropertyManager {

    private val userSubscriber: BlockSubscriber<UserState> = BlockSubscriber { userState ->
        if (userState != null) WeakReference(this).get()?.setUserAttributes(userState)
    }

    private val authSubscriber: BlockSubscriber<AuthState> = BlockSubscriber { authState ->
        if (authState != null) WeakReference(this).get()?.updateAuthState(authState)
    }

    internal fun setUserAttributes(userState: UserState) {
        // An empty attribute map is passed, so only the ticketingId is sent.
        Judo.identify(userState.ticketingId, mutableMapOf())
    }

    internal fun updateAuthState(authState: AuthState) {
        // The store filter already lets through only logged-out states, and this check also keeps
        // a logged-in state from resetting Judo.
        if (!authState.loggedIn) {
            Judo.reset()
        }
    }

    fun registerForUpdates() {
        CoreModule.mainStore.subscribe(userSubscriber) { userStateSubscription ->
            userStateSubscription.only { oldState, newState ->
                oldState.userState?.ticketingId != newState.userState?.ticketingId
            }.select { state -> state.userState }
        }

        CoreModule.mainStore.subscribe(authSubscriber) { authStateSubscription ->
            authStateSubscription.only { oldState, newState ->
                oldState.authState?.loggedIn == true &&
                        newState.authState?.loggedIn == false
            }.select { state -> state.authState }
        }
    }

}
