/*
 * Reduces the login actions into AuthState. UserLoggedIn and UserLoggedOut force loggedIn to true
 * and false, UserLoggedInUpdate copies its own flag, and any other action returns the current
 * state unchanged.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedInUpdate
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.redux.state.AuthState
import com.vallavel.alliance.sys.user.UserProvider
import org.rekotlin.Action

/**
 * Follows the login actions; the first state is seeded from the persisted user.
 */
fun authReducer(action: Action, state: AuthState?): AuthState {
    // A null state is seeded from UserProvider.isLoggedIn, so a login persisted before startup
    // begins as logged in rather than the AuthState default of false.
    val current = state ?: AuthState(UserProvider.isLoggedIn)
    return when (action) {
        is UserLoggedIn -> current.copy(loggedIn = true)
        is UserLoggedOut -> current.copy(loggedIn = false)
        is UserLoggedInUpdate -> current.copy(loggedIn = action.isLoggedIn)
        else -> current
    }
}
