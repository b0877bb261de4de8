/*
 * authReducer sets loggedIn to isLoggedIn, whether true or false.
 */
package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

data class UserLoggedInUpdate(val isLoggedIn: Boolean) : Action
