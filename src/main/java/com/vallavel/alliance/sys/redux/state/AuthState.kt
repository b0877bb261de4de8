package com.vallavel.alliance.sys.redux.state

import org.rekotlin.StateType

/**
 * Whether a user is signed in.
 */
data class AuthState(
    val loggedIn: Boolean = false
) : StateType
