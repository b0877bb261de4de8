/*
 * Data class that carries a nullable ticketingId and names as a UserAction.
 */
package com.vallavel.alliance.sys.redux.actions

data class TicketingUpdated(
    val ticketingId: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String? = null
): UserAction
