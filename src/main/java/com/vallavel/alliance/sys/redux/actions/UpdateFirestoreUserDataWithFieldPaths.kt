package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

/**
 * Field paths of the user's data document with their new values (null removes a field).
 */
data class UpdateFirestoreUserDataWithFieldPaths(val updates: Map<String, Any?>) : Action
