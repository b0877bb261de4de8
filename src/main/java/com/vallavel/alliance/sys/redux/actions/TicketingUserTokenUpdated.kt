/*
 * Data class that carries one nullable userToken string, typed as a UserAction.
 */
package com.vallavel.alliance.sys.redux.actions

data class TicketingUserTokenUpdated(val userToken: String?): UserAction
