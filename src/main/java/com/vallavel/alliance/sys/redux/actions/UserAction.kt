package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

/**
 * Marks the actions that change the user slice of the state.
 */
interface UserAction : Action
