package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.os.Bundle

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.updateLoggedInState

/**
 * Generic interface for single sign on providers
 */
interface SSOProvider: ProviderBase {
    /**
     * Returns Ticketmaster if undefined
     */
    fun getProviderName() = "ticketmaster"

    /**
     * Updates the application state to reflect the user login status
     */
    fun updateUserLoggedInState() {
        // Dispatches the current isLoggedIn() value. The store reflects a login change only after
        // this is called again.
        CoreModule.mainStore.dispatch(updateLoggedInState(isLoggedIn()))
    }

    /**
     * Launch Login process.
     * @param args Optional for passing arbitrary data for providers
     */
    fun launchLogin(context: Context, args: Bundle? = null)

    /**
     * True if logged in, false otherwise.
     * Implementors should ensure this is accurate to the state of the SDK
     */
    fun isLoggedIn(): Boolean
}
