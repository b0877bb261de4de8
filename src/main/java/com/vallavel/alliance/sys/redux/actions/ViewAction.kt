package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

/**
 * Marks the actions that record what the user is viewing.
 */
interface ViewAction : Action
