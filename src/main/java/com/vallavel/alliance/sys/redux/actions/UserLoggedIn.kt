package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

/**
 * cameFrom names where the login started; the tracking reducer copies it into the login event.
 */
data class UserLoggedIn(val cameFrom: String?) : Action
