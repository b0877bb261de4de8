/*
 * Stand-in for Rover Campaigns' Ticketmaster module (not served by any registry): keeps the
 * signed-in ticketing member in the user info, under "ticketmaster", until it is cleared.
 */
package io.rover.campaigns.ticketmaster

import io.rover.campaigns.core.events.UserInfoInterface

class TicketmasterAuthorizer(private val userInfo: UserInfoInterface) {

    fun setCredentials(id: String, email: String?, firstName: String?) {
        val member = mutableMapOf<String, Any>("id" to id)
        email?.let { member["email"] = it }
        firstName?.let { member["firstName"] = it }
        userInfo.update { it[KEY] = member }
    }

    fun clearCredentials() {
        userInfo.update { it.remove(KEY) }
    }

    private companion object {
        const val KEY = "ticketmaster"
    }
}
