/*
 * Data class that carries one nullable pushId string, typed as a UserAction.
 */
package com.vallavel.alliance.sys.redux.actions

data class PushIdUpdated(val pushId: String?): UserAction
